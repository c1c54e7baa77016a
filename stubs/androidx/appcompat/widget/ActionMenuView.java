// Replacement for AppCompat's ActionMenuView: the menu view of a toolbar and its presenter (L).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import app.config.MenuPresenter;

public class ActionMenuView extends LinearLayout {
    public MenuPresenter L;

    public ActionMenuView(Context context) {
        super(context);
    }
}
