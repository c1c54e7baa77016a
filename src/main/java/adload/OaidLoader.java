package adload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import app.event.SdkStateHolder;
import model.AdInfo;
import oaid.OaidServiceProxy;
import storage.OaidProvider;

import java.util.concurrent.CountDownLatch;

/**
 * Reads the device's OAID from its OAID service: each request binds the service, reads the id
 * through OaidServiceProxy, keeps it (device info cache and the "oaid" preference) with the time it
 * took and the attempt number, and counts the latch down, also when the service cannot be bound.
 */
public final class OaidLoader {
    /**
     * Set true only after an id was read and stored; never reset here.
     */
    public static volatile boolean loaded;

    public static void request(Context context, CountDownLatch latch, int attempt) {
        // The duration counts from here, so it includes binding the service.
        long start = SystemClock.elapsedRealtime();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    OaidServiceProxy proxy = new OaidServiceProxy();
                    proxy.remote = service;
                    String oaid = proxy.getOaid();
                    // An empty or null id stores nothing and leaves loaded as it was.
                    if (!TextUtils.isEmpty(oaid)) {
                        AdInfo info = SdkStateHolder.sdk.getAdInfo();
                        info.oaid = oaid;
                        info.oaidDuration = SystemClock.elapsedRealtime() - start;
                        info.oaidRetryTimes = attempt;
                        OaidProvider.instance.putString("oaid", oaid);
                        loaded = true;
                    }
                } catch (Exception e) {
                    SdkStateHolder.sdk.getLogger().error(e);
                } finally {
                    // Unbinding and counting down run even when reading throws, so a waiter is
                    // released once per connection.
                    context.unbindService(this);
                    latch.countDown();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent().setComponent(new ComponentName("com.qiku.id", "com.qiku.id.OAIDService"));
        // A failed bind never connects, so the latch is counted down here instead.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            latch.countDown();
        }
    }
}
