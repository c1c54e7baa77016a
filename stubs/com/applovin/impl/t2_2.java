// Stand-in for an AppLovin SDK mediated ad (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl;

public class t2_2 {
}
