// Stand-in for an AndroidX fragment transition effect (obfuscated name): whether it pops (o) and the views
// it shares between the fragments, by transition name.
package androidx.fragment.app;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class m_2 {
    public boolean o;
    public final Map<String, View> sharedElements = new LinkedHashMap<>();
}
