// Stand-in for the ad SDK's click tracking values.
package com.anythink.basead.params;

public class ClickParams {
    public String clickId;
    public int deeplinkAppInstall;
}
