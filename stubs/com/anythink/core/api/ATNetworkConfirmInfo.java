// Stand-in for the ad SDK's ATNetworkConfirmInfo: what a download-confirm callback is handed.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
