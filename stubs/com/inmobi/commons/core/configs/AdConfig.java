// Stand-in for InMobi's ad configuration; only its web-asset cache settings type is named.
package com.inmobi.commons.core.configs;

public class AdConfig {
    public static class WebAssetCacheConfig {
    }
}
