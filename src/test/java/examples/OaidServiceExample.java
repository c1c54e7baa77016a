package examples;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import java.util.Map;
import oaid.OaidServiceProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the Android system's part for the OAID client: binds a device OAID service (a stand-in that
 * answers from the ids it is handed and prints each call code) and hands its binder to
 * OaidServiceProxy in onServiceConnected, which then reads the ids.
 * Run: mvn -q test -Dtest=OaidServiceExample
 */
@RunWith(RobolectricTestRunner.class)
public class OaidServiceExample {
    /** The device's OAID service: answers the call codes it was handed, nothing else. */
    public static final class DeviceService extends Binder {
        /**
         * Keys are transaction codes; values must be Boolean or String, since anything else fails
         * the String cast.
         */
        private final Map<Integer, Object> answers;

        public DeviceService(Map<Integer, Object> answers) {
            this.answers = answers;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws unless the caller wrote this same interface descriptor first.
            data.enforceInterface("com.qiku.id.IOAIDInterface");
            System.out.println("OAID service asked code " + code);
            if (!answers.containsKey(code)) {
                // False marks the code as unknown, so the caller gets no reply data.
                return false;
            }
            // The exception header goes before the value, since the reading side checks it first.
            reply.writeNoException();
            Object answer = answers.get(code);
            if (answer instanceof Boolean) {
                // A boolean goes over the Parcel as an int, 1 or 0.
                reply.writeInt((Boolean) answer ? 1 : 0);
            } else {
                reply.writeString((String) answer);
            }
            return true;
        }
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName device = new ComponentName("com.qiku.id", "com.qiku.id.OAIDService");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(device,
                new DeviceService(Map.of(1, true, 2, "vaid-7", 3, "udid-7", 4, "aaid-7", 5, "oaid-7", 8, false)));
        app.bindService(new Intent().setComponent(device), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                OaidServiceProxy proxy = new OaidServiceProxy();
                // The binder is handed in by field, so the proxy is usable only after this line.
                proxy.remote = service;
                try {
                    System.out.println("supported=" + proxy.isSupported() + " limited=" + proxy.isLimited()
                            + " oaid=" + proxy.getOaid() + " vaid=" + proxy.getVaid()
                            + " udid=" + proxy.getUdid() + " aaid=" + proxy.getAaid());
                } catch (Exception e) {
                    // A failed read is printed instead of failing the test.
                    System.out.println("OAID read failed: " + e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback is delivered on the main looper, so nothing prints until it is
        // idled.
        ShadowLooper.idleMainLooper();
    }
}
