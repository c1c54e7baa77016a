// Stand-in for an AppLovin SDK debugger data class (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl;

public class d2 {
}
