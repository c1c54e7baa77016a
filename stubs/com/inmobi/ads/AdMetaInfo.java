// Stand-in for the ad SDK's ad meta info: a type the project's code only hands on.
package com.inmobi.ads;

public class AdMetaInfo {
}
