// Stand-in for the Vungle SDK's bid token callback: a type handed on.
package com.vungle.ads;

public interface BidTokenCallback {
}
