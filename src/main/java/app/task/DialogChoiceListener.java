/*
 * Acts as a dialog button listener. Its onClick forwards the dialog and the pressed button index
 * to one of four static handlers, casting the stored target to the type that handler expects.
 */
package app.task;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.za;
import com.vungle.ads.internal.presenter.NativeAdPresenter;

// mode selects which handler onClick() calls; modes 0-2 expect a JsResult target
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * The constructor accepts any Object, so a wrong pairing of mode and target shows up only at
     * click time as a ClassCastException. For example, mode 3 with a JsResult target fails in the
     * default branch's NativeAdPresenter cast.
     */
    public final Object target;

    public DialogChoiceListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                za.a((JsResult) target, dialog, which);
                break;
            case 1:
                za.b((JsResult) target, dialog, which);
                break;
            case 2:
                za.c((JsResult) target, dialog, which);
                break;
            default:
                NativeAdPresenter.a((NativeAdPresenter) target, dialog, which);
                break;
        }
    }
}
