// Stand-in for the ad SDK's internal class yd (obfuscated name): a type handed to the calls of the other stand-ins.
package com.inmobi.media;

public class yd {
}
