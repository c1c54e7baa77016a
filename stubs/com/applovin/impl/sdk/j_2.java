// Stand-in for the AppLovin SDK's core object (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl.sdk;

public class j_2 {
}
