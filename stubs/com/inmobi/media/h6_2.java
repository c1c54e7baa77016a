// Stand-in for the ad SDK's internal class h6_2 (obfuscated name): a type handed to the calls of the other stand-ins.
package com.inmobi.media;

public class h6_2 {
}
