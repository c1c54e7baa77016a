// Stands in for an obfuscated InMobi SDK object: records the flag it is handed.
package com.inmobi.media;

public class M3_2 {
    public volatile Boolean flag;

    public static void a(M3_2 target, Object extra, boolean flag) {
        target.flag = flag;
        System.out.println("InMobi M3_2.a " + flag);
    }
}
