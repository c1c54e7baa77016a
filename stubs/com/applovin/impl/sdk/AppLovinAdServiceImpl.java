// Stand-in for the AppLovin SDK's ad service (com.applovin.impl.sdk.AppLovinAdServiceImpl): its static e
// records the call in Calls.
package com.applovin.impl.sdk;

import com.applovin.impl.Calls;
import com.applovin.impl.s_2;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.sdk.AppLovinAdLoadListener;

import org.json.JSONObject;

public class AppLovinAdServiceImpl {
    public static void e(AppLovinAdServiceImpl service, AppLovinAdLoadListener listener, JSONObject json, s_2 request, b_2 ad) {
        Calls.record("AppLovinAdServiceImpl.e", service, listener, json, request, ad);
    }
}
