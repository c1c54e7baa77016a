package d;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import app.handlers.TcpResponse;
import app.tasks.DispatchTask;

/**
 * An activity's result registry: a result the contract knows at once is handed back, and an
 * IntentSender that cannot be sent gives a canceled result, each posted to the main thread;
 * other requests start the activity for a result.
 */
public final class ActivityRegistry extends ActivityResultRegistry {
    private final Activity activity;

    public ActivityRegistry(Activity activity) {
        this.activity = activity;
    }

    @Override
    public <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
        // Results are posted rather than delivered inside onLaunch, so the launch call returns
        // first.
        Handler main = new Handler(Looper.getMainLooper());
        ActivityResultContract.SynchronousResult<O> synchronous = contract.getSynchronousResult(activity, input);
        // A result known at once skips starting any activity.
        if (synchronous != null) {
            main.post(new DispatchTask(this, requestCode, 3, new TcpResponse(synchronous.getValue(), 3)));
            return;
        }
        Intent intent = contract.createIntent(activity, input);
        // IntentSender requests cannot go through startActivityForResult. The contract packs them
        // under this action and extra.
        if ("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST".equals(intent.getAction())) {
            IntentSenderRequest request = intent.getParcelableExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST");
            try {
                // The fill-in intent, flags mask and flag values come from the request, with no
                // extra flags.
                activity.startIntentSenderForResult(request.getIntentSender(), requestCode, request.getFillInIntent(),
                        request.getFlagsMask(), request.getFlagsValues(), 0);
            } catch (IntentSender.SendIntentException e) {
                // A send failure is posted as a result for this request code instead of being
                // thrown.
                main.post(new DispatchTask(this, requestCode, 4, e));
            }
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
