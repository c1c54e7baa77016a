// Stand-in for an AppLovin SDK ad request (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl;

public class s_2 {
}
