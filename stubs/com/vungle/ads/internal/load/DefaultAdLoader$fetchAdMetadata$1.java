// Stand-in for the Vungle SDK's ad metadata fetch callback: records each call it is asked to run (Calls).
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.Calls;

public class DefaultAdLoader$fetchAdMetadata$1 {
    public static void a(DefaultAdLoader loader, Throwable error) {
        Calls.record("DefaultAdLoader$fetchAdMetadata$1.a", loader, error);
    }
}
