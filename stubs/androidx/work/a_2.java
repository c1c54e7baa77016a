// Replacement for an obfuscated outlined helper class (androidx.work.a_2) of the app's build:
// v builds a HashMap from key/value pairs; l fills a "_DT" macro of a URL with a pixel value converted
// to dp by the context's display density; b is bundleOf: a Bundle holding one string.
package androidx.work;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public class a_2 {
    public static HashMap v(Object... keysAndValues) {
        HashMap map = new HashMap();
        for (int index = 0; index + 1 < keysAndValues.length; index += 2) {
            map.put(keysAndValues[index], keysAndValues[index + 1]);
        }
        return map;
    }

    public static String l(Context context, int px, StringBuilder sb, String url, String macro) {
        sb.append(Math.round(px / context.getResources().getDisplayMetrics().density));
        return url.replaceAll(macro, sb.toString());
    }

    public static Bundle b(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
