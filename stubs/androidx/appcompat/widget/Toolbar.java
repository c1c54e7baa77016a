// Replacement for AppCompat's Toolbar: its menu view (n).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    public ActionMenuView n;

    public Toolbar(Context context) {
        super(context);
    }
}
