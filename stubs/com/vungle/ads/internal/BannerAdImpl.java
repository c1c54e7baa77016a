// Stand-in for the Vungle SDK's BannerAdImpl: a type handed to its calls.
package com.vungle.ads.internal;

public class BannerAdImpl {
}
