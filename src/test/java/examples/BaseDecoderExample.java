package examples;

import static app.task.BaseDecoderTest.DESCRIPTOR;
import static app.task.BaseDecoderTest.deserializer;

import androidx.work.p_2;

import app.task.BaseDecoder;
import app.task.BaseDecoderTest.NumberDecoder;

import io.flutter.plugins.firebase.crashlytics.FlutterError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the outside callers' part for BaseDecoder: a deserializer of the serialization library reads a
 * structure through a decoder, the app enqueues work on a WorkManager, and the Crashlytics plugin hands an
 * on-demand fatal error and asks for an error reply; prints what comes out.
 * Run: mvn -q test -Dtest=BaseDecoderExample
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDecoderExample {
    @Test
    public void start() {
        // The three values are read back in order as width x height @ depth, giving "640x480@24".
        NumberDecoder decoder = new NumberDecoder(640, 480, 24);
        String size = decoder.u(deserializer(d -> {
            o8.a_2 structure = d.c(DESCRIPTOR);
            String read = structure.v(DESCRIPTOR, 0) + "x" + structure.v(DESCRIPTOR, 1) + "@" + structure.B(DESCRIPTOR, 2);
            structure.b(DESCRIPTOR);
            return read;
        }));
        System.out.println("decoded: " + size);
        // A read with no type given is expected to throw l8.g_2, whose message is printed.
        try {
            decoder.w();
        } catch (l8.g_2 e) {
            System.out.println("untyped read: " + e.getMessage());
        }

        M0.l_2 workManager = new M0.l_2();
        p_2 request = new p_2();
        // The same request is enqueued twice, and the printed count shows how many entries
        // resulted.
        decoder.enqueueWork(workManager, request);
        decoder.enqueueWork(workManager, request);
        System.out.println("enqueued: " + workManager.enqueued.size() + " request " + request.id);

        FlutterError error = new FlutterError("fatal from Dart");
        BaseDecoder.logOnDemandEvents(error);
        System.out.println("crashlytics recorded: " + s3.b_2.a().a.recorded);
        // Only the first two entries of the error reply are printed.
        System.out.println("error reply: " + BaseDecoder.throwableDetails(error).subList(0, 2));
    }
}
