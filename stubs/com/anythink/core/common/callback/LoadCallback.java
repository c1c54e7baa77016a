// Stand-in for the ad SDK's load callback type that tracking sends take (the helper always passes null).
package com.anythink.core.common.callback;

public interface LoadCallback {
}
