// Replacement for an obfuscated androidx helper (bundleOf): a Bundle holding one string.
package androidx.work;

import android.os.Bundle;

public class a_2 {
    public static Bundle b(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
