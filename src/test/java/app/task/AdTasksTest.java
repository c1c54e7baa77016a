package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.media.metrics.PlaybackMetrics;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.JsResult;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.*;
import com.vungle.ads.internal.presenter.NativeAdPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTasksTest {
    /**
     * Checks only the last recorded call: its name, then the receiver and arguments, in order.
     */
    private static void ran(Runnable task, Object... call) {
        task.run();
        assertEquals(Arrays.asList(call), Calls.last());
    }

    @Test
    public void d5TasksCallTheMemberTheirModeNames() {
        D5_2 t = new D5_2();
        // The trailing int is the mode; the same target class reaches different members depending
        // on it.
        ran(new D5ModeTask(t, 1), "D5_2.c", t);
        ran(new D5StringTask(t, "v", 0), "D5_2.a", t, "v");
        ran(new D5StringPairTask(t, "x", "y", 3), "D5_2.e", t, "x", "y");
        // StringPair tasks with mode 3 call e, with mode 7 call b.
        ran(new D5StringPairTask(t, "x", "y", 7), "D5_2.b", t, "x", "y");
        ran(new D5BoolStringTask(t, true, "v", 0), "D5_2.b", t, true, "v");
    }

    @Test
    public void baAndC0TasksCallTheMemberTheirModeNames() {
        Ba ba = new Ba(RuntimeEnvironment.getApplication());
        C0_2 c0 = new C0_2();
        // BaDispatchTask and WeakRefTask take the mode first and the target second, unlike the
        // other tasks.
        ran(new BaDispatchTask(0, ba), "Ba.b", ba);
        ran(new BaPairTask(c0, ba, 1), "C0_2.b", c0, ba);
        // The call is recorded under v0_2, not under the target's own class.
        ran(new C0ModeTask(c0, 1), "v0_2.b", c0);
    }

    @Test
    public void adInfoTaskHandsOnTheMetaInfo() {
        y5_2 t = new y5_2();
        AdMetaInfo info = new AdMetaInfo();
        ran(new AdInfoTask(t, info, 0), "y5_2.B", t, info);
        ran(new AdInfoTask(t, info, 1), "y5_2.y", t, info);
    }

    @Test
    public void singleComponentTasksCallTheirMember() {
        b7 b = new b7();
        M5_2 m = new M5_2();
        WeakReference<Object> ref = new WeakReference<>(new Object());
        ca value = new ca();
        callbacks.Callback cb = new callbacks.Callback() { };
        ran(new B7ModeTask(b, 1), "b7.d", b);
        ran(new M5ModeTask(m, 0), "M5_2.c", m);
        ran(new WeakRefTask(0, ref), "L7_2.b", ref);
        // The mode decides whether the call is recorded under W9 or under ca, with the same
        // arguments.
        ran(new CaTask(cb, value, 0), "W9.a", cb, value);
        ran(new CaTask(cb, value, 1), "ca.b", cb, value);
    }

    @Test
    public void keyEventTaskCastsItsCallbackByMode() {
        Z_2 z = new Z_2();
        ra policy = new ra();
        Ba ba = new Ba(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The mode decides which type the second argument is cast to; a Ba with mode 1 or an
        // Activity with mode 0 would fail the cast.
        ran(new KeyEventTask(z, ba, 7L, true, policy, 0), "Z_2.a", z, ba, 7L, true, policy);
        ran(new KeyEventTask(z, activity, 8L, false, policy, 1), "Z_2.a", z, activity, 8L, false, policy);
    }

    @Test
    public void animationListenerPassesViewAndAnimator() {
        q7_2 t = new q7_2();
        View view = new View(RuntimeEnvironment.getApplication());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        new ViewAnimationListener(t, view, 1).onAnimationUpdate(animator);
        assertEquals(Arrays.asList("L0.b", t, view, animator), Calls.last());
    }

    @Test
    public void dialogListenersAnswerThroughTheirMode() {
        // Built with a null receiver; only the recorded call is checked.
        JsResult result = new JsResult(null);
        DialogInterface dialog = null;
        // The dialog may be null; the clicked button is passed on unchanged.
        new DialogChoiceListener(result, 2).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("za.c", result, null, DialogInterface.BUTTON_POSITIVE), Calls.last());
        new GeoPermissionListener(null, "https://a.example", 0).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("za.a", null, "https://a.example", null, DialogInterface.BUTTON_NEGATIVE), Calls.last());
        NativeAdPresenter presenter = new NativeAdPresenter();
        // Mode 3 answers through the presenter, whose own CALLS list records the button at index
        // 2.
        new DialogChoiceListener(presenter, 3).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        List<Object> call = NativeAdPresenter.CALLS.get(NativeAdPresenter.CALLS.size() - 1);
        assertSame(presenter, call.get(0));
        assertEquals(DialogInterface.BUTTON_NEUTRAL, call.get(2));
    }

    @Test
    public void objectDispatchCastsTargetToTheModesType() {
        k_2 k = new k_2();
        ArrayList<Object> list = new ArrayList<>();
        w3_2 w = new w3_2();
        // The mode picks the type the target is cast to, so each target must be of the type its
        // mode expects.
        ran(new ObjectDispatchTask(k, 9), "d1_2.b", k);
        ran(new ObjectDispatchTask(list, 15), "s2_2.a", list);
        ran(new ObjectDispatchTask(w, 16), "v4_2.a", w);
    }

    @Test
    public void platformCompatReadsCornerAndSetsDrmType() {
        // Only the bottom-right corner is set, so cornerOf must answer that one.
        RoundedCorner corner = new RoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT, 12, 100, 200);
        WindowInsets insets = new WindowInsets.Builder()
                .setRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT, corner).build();
        assertEquals(corner, PlatformCompat.cornerOf(insets));
        PlaybackMetrics.Builder builder = new PlaybackMetrics.Builder();
        // The DRM type set through the compat call must survive build().
        PlatformCompat.setDrmType(builder, PlaybackMetrics.DRM_TYPE_WIDEVINE_L1);
        assertEquals(PlaybackMetrics.DRM_TYPE_WIDEVINE_L1, builder.build().getDrmType());
    }
}
