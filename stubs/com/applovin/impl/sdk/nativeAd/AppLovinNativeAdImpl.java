// Stand-in for the AppLovin SDK's native ad: a type handed between its parts.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
}
