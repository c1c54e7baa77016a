package app.event;

import static app.event.EngineFixture.uploaded;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import collector.CollectorServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallbacksTest {
    @Test
    public void activitiesStartingAndStoppingTrackInstallStartAndEnd() throws Exception {
        // The upload happens off the test thread, so every check below reads what the collector
        // has received so far.
        CollectorServer collector = CollectorServer.start(0, null);
        try {
            EngineFixture.start(collector.url(), false);
            EngineFixture.followActivities();
            // setup() drives create, start and resume, so the engine's callbacks see one activity
            // start.
            ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
            // Pausing and stopping the only activity takes the started count back to zero, which
            // is what produces _appEnd.
            activity.pause().stop();
            // Tracked events wait on the task queue's looper; without idling it the flush below
            // finds nothing stored.
            EngineFixture.storeTracked();
            TorleLiaHolder.instance.reportEventImmediately();

            // _appEnd is tracked last, so only it is awaited; the earlier events are then expected
            // to be present already.
            assertTrue(EngineFixture.await(() -> uploaded(collector, "_appEnd") != null));
            assertNotNull(uploaded(collector, "_appInstall"));
            assertNotNull(uploaded(collector, "_appStart"));
            assertTrue(uploaded(collector, "_appEnd").getJSONObject("properties").has("_duration"));
        } finally {
            collector.stop();
        }
    }
}
