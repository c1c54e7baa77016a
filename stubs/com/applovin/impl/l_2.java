// Stand-in for an AppLovin SDK debugger ad unit (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl;

public class l_2 {
}
