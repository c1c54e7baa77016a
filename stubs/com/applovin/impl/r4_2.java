// Stand-in for an AppLovin SDK show request (obfuscated name): a type handed on.
package com.applovin.impl;

public class r4_2 {
}
