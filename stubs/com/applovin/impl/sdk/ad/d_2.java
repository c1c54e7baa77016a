// Stand-in for an AppLovin SDK ad class (obfuscated name): a type handed to the calls of the other stand-ins.
package com.applovin.impl.sdk.ad;

public class d_2 {
}
