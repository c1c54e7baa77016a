// Stand-in for the Play services advertising-id client: answers with the info it was handed, or fails as a
// device without the service does; records each context it is asked for.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdvertisingIdClient {
    public static volatile Info handed;
    public static final List<Context> ASKED = new ArrayList<>();

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        ASKED.add(context);
        if (handed == null) throw new IOException("no advertising id service");
        return handed;
    }

    public static final class Info {
        public final String id;
        public final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }
    }
}
