// Stand-in for an AppLovin SDK native ad view holder (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl;

public class X0_2 {
}
