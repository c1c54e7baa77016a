// Stand-in for the ad SDK's splash offer (the splash ad to render).
package com.anythink.expressad.splash.model;

public class SplashOffer {
}
