// Stand-in for the Facebook SDK's HTTP method of a Graph request (obfuscated name).
package com.facebook;

public enum y_2 {
    GET,
    POST
}
