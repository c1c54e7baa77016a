// Stand-in for an AppLovin SDK debugger list item (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl;

public class j2_2 {
}
