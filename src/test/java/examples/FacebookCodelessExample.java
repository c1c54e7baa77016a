package examples;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.dispatch.DispatchTask;
import com.facebook.o_2;
import indexing.IndexingTask;
import indexing.ViewIndexer;
import input.InputTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the Facebook SDK's part for codeless events: it schedules the indexing of the shown screen (the
 * timer sends the view tree once, not again while it is unchanged), tracks an input field, logs an event
 * and relays one to the device's event service; prints what comes out.
 * Run: mvn -q test -Dtest=FacebookCodelessExample
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookCodelessExample {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        TextView title = new TextView(activity);
        title.setText("Checkout");
        EditText field = new EditText(activity);
        screen.addView(title);
        screen.addView(field);
        activity.setContentView(screen);
        // The SDK's static context and app id are set before any of its tasks run.
        o_2.context = activity.getApplicationContext();
        o_2.applicationId = "1234";

        ViewIndexer indexer = new ViewIndexer(activity);
        o_2.c().execute(new DispatchTask(7, indexer, new IndexingTask(indexer)));
        // About 3 s of idling and sleeping lets the indexing timer fire several times over an
        // unchanged screen.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // Stops the timer so it sends nothing during the steps below.
        indexer.indexingTimer.cancel();
        System.out.println("last tree sent has digest " + indexer.previousDigest);

        InputTracker tracker = new InputTracker();
        o_2.c().execute(new DispatchTask(4, field, tracker));
        // Gives the tracking task time to attach before the text changes.
        Thread.sleep(200);
        field.setText("4111 1111");
        System.out.println("tracked input: " + tracker.texts.get(field));
        o_2.c().execute(new DispatchTask(6, "fb_mobile_add_to_cart", new Bundle()));
        o_2.c().execute(new DispatchTask(12, "1234", new com.facebook.appevents.e_2("fb_mobile_purchase")));
        // Lets the executor's last two tasks print before the test ends.
        Thread.sleep(200);
    }
}
