// Stand-in for the ad SDK's internal class T1_2 (obfuscated name): a type handed to the calls of the other stand-ins.
package com.inmobi.media;

public class T1_2 {
}
