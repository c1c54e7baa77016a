// Stand-in for a Facebook SDK app-events component (obfuscated name) that the crash shield guards.
package com.facebook.appevents;

public class n_2 {
}
