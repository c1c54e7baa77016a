// Stands in for an obfuscated InMobi SDK object: records the flag it is handed.
package com.inmobi.media;

public class d8_2 {
    public volatile Boolean flag;

    public static void A(d8_2 target, boolean flag) {
        target.flag = flag;
        System.out.println("InMobi d8_2.A " + flag);
    }
}
