// Stand-in for the ad SDK's internal class fd (obfuscated name): a type the project's code only hands on.
package com.inmobi.media;

public class fd {
}
