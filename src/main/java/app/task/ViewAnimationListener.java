/*
 * On each frame a ValueAnimator reports, passes the stored q7_2 target, the stored view and the
 * animator to one of two static L0 handlers.
 */
package app.task;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.L0;
import com.inmobi.media.q7_2;

// mode selects which handler onAnimationUpdate() calls
public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final q7_2 target;
    public final View view;

    public ViewAnimationListener(q7_2 target, View view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The switch runs on every update, so the chosen handler is called repeatedly while the
        // animation lasts. Mode 0 selects L0.a and any other value selects L0.b.
        switch (mode) {
            case 0:
                L0.a(target, view, animator);
                break;
            default:
                L0.b(target, view, animator);
                break;
        }
    }
}
