// Stand-in for a Facebook SDK app-events entry (obfuscated name) added to a registry.
package com.facebook.appevents;

public class m_2 {
}
