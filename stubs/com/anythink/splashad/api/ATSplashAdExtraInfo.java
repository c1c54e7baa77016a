// Stand-in for the ad SDK's ATSplashAdExtraInfo: what a splash dismiss callback is handed beside the ad info.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
