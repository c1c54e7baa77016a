// Stand-in for AppLovin's ad load listener (com.applovin.sdk.AppLovinAdLoadListener): a type handed on.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
}
