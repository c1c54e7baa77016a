// Stand-in for an AppLovin SDK mediation adapter (obfuscated name): a type handed on to the other stand-ins.
package com.applovin.impl.mediation;

public class g_2 {
}
