// Stand-in for the Facebook SDK's Graph request callback (obfuscated name): receives a response.
package com.facebook;

public interface s_2 {
    void a(x_2 response);
}
