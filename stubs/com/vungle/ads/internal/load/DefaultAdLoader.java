// Stand-in for the Vungle SDK's DefaultAdLoader: a type handed to its calls.
package com.vungle.ads.internal.load;

public class DefaultAdLoader {
}
