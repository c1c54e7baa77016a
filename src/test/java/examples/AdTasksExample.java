package examples;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;

import app.task.D5StringPairTask;
import app.task.DialogChoiceListener;
import app.task.GeoPermissionListener;
import app.task.KeyEventTask;
import app.task.ObjectDispatchTask;
import app.task.ViewAnimationListener;

import com.inmobi.media.Ba;
import com.inmobi.media.Calls;
import com.inmobi.media.D5_2;
import com.inmobi.media.Z_2;
import com.inmobi.media.q7_2;
import com.inmobi.media.ra;
import com.vungle.ads.internal.presenter.NativeAdPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Does Android's part for the ad SDK tasks of app/task: a Handler runs the Runnables, a ValueAnimator
 * drives the update listener and dialog buttons are clicked; prints each ad SDK call that comes out.
 * Run: mvn -q test -Dtest=AdTasksExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdTasksExample {
    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new D5StringPairTask(new D5_2(), "https://ads.example/click", "tap", 2));
        main.post(new KeyEventTask(new Z_2(), new Ba(activity), 250L, true, new ra(), 0));
        main.post(new ObjectDispatchTask(new ArrayList<>(List.of("event")), 15));
        ShadowLooper.idleMainLooper();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(10);
        animator.addUpdateListener(new ViewAnimationListener(new q7_2(), new View(activity), 0));
        animator.start();
        // This idles for 20 ms, past the animator's 10 ms duration, so the update listener also
        // sees the end of the animation.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);

        // Each click builds a fresh dialog whose two buttons share one listener, so only `which`
        // picks the branch.
        click(activity, new DialogChoiceListener(new JsResult(null), 0), DialogInterface.BUTTON_POSITIVE);
        click(activity, new GeoPermissionListener(null, "https://ads.example", 1), DialogInterface.BUTTON_NEGATIVE);
        click(activity, new DialogChoiceListener(new NativeAdPresenter(), 3), DialogInterface.BUTTON_POSITIVE);

        // Calls.LOG and NativeAdPresenter.CALLS keep every recorded call in order, across all the
        // steps above.
        for (List<Object> call : Calls.LOG) System.out.println("InMobi " + call);
        for (List<Object> call : NativeAdPresenter.CALLS) System.out.println("Vungle NativeAdPresenter.a " + call);
    }

    /**
     * Both buttons get the same listener, and idling afterwards runs anything the click posted to
     * the main looper.
     */
    private static void click(Activity activity, DialogInterface.OnClickListener listener, int which) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setPositiveButton("OK", listener)
                .setNegativeButton("No", listener).create();
        dialog.show();
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
