package app.config;

import android.widget.PopupWindow;

/** A toolbar's menu presenter: dismiss closes its overflow popup when it shows. */
public class MenuPresenter {
    public PopupWindow popup;

    public void dismiss() {
        // Does nothing without a popup or when it is hidden, so calling twice is harmless.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
