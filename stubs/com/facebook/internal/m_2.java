// Stand-in for the Facebook SDK's feature check callback (obfuscated name): told whether a feature is on.
package com.facebook.internal;

public interface m_2 {
    void c(boolean enabled);
}
