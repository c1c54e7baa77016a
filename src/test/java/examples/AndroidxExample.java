package examples;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.EngagementSignalsCallback;
import app.tasks.DispatchTask;
import d.ActivityRegistry;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does Android's and Custom Tabs' part for the AndroidX pieces: an activity launches two requests
 * through its result registry (one whose result the contract knows at once, one whose IntentSender
 * the system refuses to send), and the browser reports a scroll through the engagement callback on its executor.
 * Run: mvn -q test -Dtest=AndroidxExample
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidxExample {
    @Test
    public void start() {
        // Every IntentSender launch through this activity throws, which drives the second request
        // onto its failure path.
        Activity activity = Robolectric.buildActivity(RefusingActivity.class).setup().get();
        ActivityRegistry registry = new ActivityRegistry(activity);
        // getSynchronousResult returns non-null, so the answer ("already known for request")
        // exists before any intent would be made.
        registry.register("known", new ActivityResultContract<String, String>() {
            @Override
            public Intent createIntent(Context context, String input) {
                return new Intent(input);
            }

            @Override
            public String parseResult(int resultCode, Intent intent) {
                return "parsed " + resultCode;
            }

            @Override
            public SynchronousResult<String> getSynchronousResult(Context context, String input) {
                return new SynchronousResult<>("already known for " + input);
            }
        }, result -> System.out.println("result: " + result)).launch("request");

        // FLAG_IMMUTABLE is required for PendingIntents on recent Android releases.
        PendingIntent sender = PendingIntent.getActivity(activity, 0, new Intent("x"), PendingIntent.FLAG_IMMUTABLE);
        // On a SendIntentException, the StartIntentSenderForResult result carries the exception
        // under the contract's SEND_INTENT_EXCEPTION extra, which the callback prints.
        registry.register("sender", new ActivityResultContracts.StartIntentSenderForResult(),
                result -> System.out.println("intent sender result: code " + result.getResultCode() + ", "
                        + result.getData().getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION")))
                .launch(new IntentSenderRequest.Builder(sender.getIntentSender()).build());
        // Results posted to the main looper are delivered here, before the browser step.
        ShadowLooper.idleMainLooper();

        // This executor runs the task inline, so the callback prints before start() returns.
        Executor browser = Runnable::run;
        Bundle extras = new Bundle();
        // The 60 and 6 are passed as they stand, and the callback prints whatever percentage
        // reaches it.
        browser.execute(new DispatchTask(new EngagementSignalsCallback() {
            @Override
            public void onGreatestScrollPercentageIncreased(int percentage, Bundle bundle) {
                System.out.println("greatest scroll: " + percentage + "%");
            }
        }, 60, 6, extras));
    }

    /** An activity for which the system refuses to send any IntentSender. */
    public static class RefusingActivity extends Activity {
        /**
         * This overrides the six-argument form and always throws, whatever the request code or
         * flags.
         */
        @Override
        public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
                int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
            throw new IntentSender.SendIntentException("the sender is gone");
        }
    }
}
