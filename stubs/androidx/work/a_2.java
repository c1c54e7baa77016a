// Replacement for an obfuscated outlined helper (androidx.work.a_2) of the app's build: member l fills a
// "_DT" macro of a URL with a pixel value converted to dp by the context's display density.
package androidx.work;

import android.content.Context;

public class a_2 {
    public static String l(Context context, int px, StringBuilder sb, String url, String macro) {
        sb.append(Math.round(px / context.getResources().getDisplayMetrics().density));
        return url.replaceAll(macro, sb.toString());
    }
}
