// Stand-in for WorkManager's foreground service (work-runtime is not served): a Service that keeps the
// device's NotificationManager (field x) for the notifications of foreground work.
package androidx.work.impl.foreground;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class SystemForegroundService extends Service {
    public NotificationManager x;

    @Override
    public void onCreate() {
        super.onCreate();
        // WorkManager's service also builds its dispatcher here.
        x = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
