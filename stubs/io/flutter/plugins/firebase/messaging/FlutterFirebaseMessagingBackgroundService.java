// Stand-in for the messaging plugin's background service: the intents held until the Dart isolate is
// ready (A), the background executor (B); when created it hands its application context to the plugin's
// context holder (os.OsUtil.context).
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FlutterFirebaseMessagingBackgroundService extends JobIntentService {
    public static final List<Intent> A = Collections.synchronizedList(new LinkedList<>());
    public static final FlutterFirebaseMessagingBackgroundExecutor B = new FlutterFirebaseMessagingBackgroundExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        if (os.OsUtil.context == null) {
            os.OsUtil.context = getApplicationContext();
        }
    }
}
