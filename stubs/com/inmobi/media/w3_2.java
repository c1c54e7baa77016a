// Stand-in for the ad SDK's internal class w3_2 (obfuscated name): a type the project's code only hands on.
package com.inmobi.media;

public class w3_2 {
}
