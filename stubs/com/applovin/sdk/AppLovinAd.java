// Stand-in for the AppLovin SDK's ad type (com.applovin.sdk.AppLovinAd): an ad handed between its parts.
package com.applovin.sdk;

public interface AppLovinAd {
}
