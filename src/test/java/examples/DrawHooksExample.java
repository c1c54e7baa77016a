package examples;

import android.app.Activity;
import android.view.View;

import app.ui.FirstDrawListener;
import app.ui.PreDrawRunner;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does Android's part for the draw hooks of app.ui: hangs them on a view's tree observer, shows the
 * view in an activity, lets the framework lay it out twice (layout and pre-draw passes), draws after
 * each pass as the view root does, and prints what runs.
 * Run: mvn -q test -Dtest=DrawHooksExample
 */
@RunWith(RobolectricTestRunner.class)
public class DrawHooksExample {
    @Test
    public void start() {
        run(System.out);
    }

    public static void run(PrintStream out) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // Both hooks go on the tree observer before setContentView, so they are in place for the
        // first layout pass.
        view.getViewTreeObserver().addOnDrawListener(
                new FirstDrawListener(view, () -> out.println("first draw: action")));
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawRunner(view,
                () -> out.println("first pre-draw: action"), () -> out.println("first pre-draw: postAction")));
        activity.setContentView(view);
        // A second frame shows whether the hooks fire again.
        for (int frame = 1; frame <= 2; frame++) {
            out.println("frame " + frame);
            // Asking for layout each frame makes idleMainLooper run a layout and pre-draw pass on
            // frame 2 as well.
            view.requestLayout();
            ShadowLooper.idleMainLooper();
            // The view root's draw step; Robolectric lays out but does not draw.
            view.getViewTreeObserver().dispatchOnDraw();
            // Runs anything the hooks posted to the main looper during the draw, before the next
            // frame starts.
            ShadowLooper.idleMainLooper();
        }
    }
}
