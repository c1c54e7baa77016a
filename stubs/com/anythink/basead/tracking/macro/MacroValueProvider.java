// Stand-in for the ad SDK's per-ad-source macro values.
package com.anythink.basead.tracking.macro;

public interface MacroValueProvider {
    String getValue(String macro, String defaultValue);
}
