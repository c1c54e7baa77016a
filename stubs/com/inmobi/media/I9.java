// Stands in for an obfuscated InMobi SDK class: records the flag set for a context.
package com.inmobi.media;

import android.content.Context;

public class I9 {
    public static volatile Boolean lastFlag;

    public static void a(Context context, boolean flag) {
        lastFlag = flag;
        System.out.println("InMobi I9.a " + flag);
    }
}
