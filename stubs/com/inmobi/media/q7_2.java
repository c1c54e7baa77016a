// Stand-in for the ad SDK's internal class q7_2 (obfuscated name): a type the project's code only hands on.
package com.inmobi.media;

public class q7_2 {
}
