// Stand-in for an AppLovin SDK debugger ad unit detail (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl;

public class m_2 {
}
