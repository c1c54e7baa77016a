package examples;

import app.runner.MessageChannel;
import app.webview.channel.StandardCodec;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.auth.internal.zzal;
import com.google.firebase.auth.internal.zzam;
import com.google.firebase.auth.internal.zzz;
import host.HostExample;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import mfa.TotpAssertion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pigeon.bridge.AuthResultReply;
import pigeon.bridge.PendingAuthStore;
import pigeon.bridge.SessionMessage;
import pigeon.bridge.TaskCallbackDispatcher;
import pigeon.bridge.TotpSecretMessage;
import totp.TotpSecretData;

/**
 * The Firebase Auth plugin's channels through the host example (Dart's calls come from the calls file). It
 * does the Auth plugin's part, whose registration is not in the tree: a sign-in that needed a second factor
 * left its resolver (and a TOTP assertion) under ids, and TaskCallbackDispatcher is bound to resolveSignIn;
 * then Firebase Auth completes the tasks of other calls, and each answer to Dart is printed.
 * Run: mvn -q test -Dtest=AuthChannelsExample [-Dcalls=examples/auth-calls.txt]
 */
@RunWith(RobolectricTestRunner.class)
public class AuthChannelsExample {
    @Test
    public void start() throws Exception {
        // The calls file defaults to examples/auth-calls.txt, and -Dcalls overrides it.
        try (Reader calls = new FileReader(System.getProperty("calls", "examples/auth-calls.txt"))) {
            run(calls, System.out);
        }
    }

    public static void run(Reader calls, PrintStream out) throws Exception {
        HostExample.run(calls, out, engine -> {
            zzal resolver = new zzal();
            // "[DEFAULT]" is the name Firebase gives its default app.
            resolver.v = "[DEFAULT]";
            resolver.u = new zzam("mfa-session");
            resolver.x = new zzaf("uid-42");
            // These stores are static, so "resolver-1" and "assertion-1" stay available to every
            // Dart call in this run.
            PendingAuthStore.resolvers.put("resolver-1", resolver);
            PendingAuthStore.assertions.put("assertion-1", new TotpAssertion("secret-key", "123456"));
            // The resolveSignIn handler gets no reply of its own and kind 0.
            new MessageChannel(engine, "dev.flutter.pigeon.firebase_auth_platform_interface.MultiFactorResolverHostApi.resolveSignIn",
                    new StandardCodec(), null).setMessageHandler(new TaskCallbackDispatcher(null, 0));
            // Each call has its own dispatcher kind: signIn 0, unlink 3, getSession 7,
            // generateSecret 11, delete 4.
            complete(out, "signIn", 0, Tasks.forResult(new zzz(new zzaf("uid-7"), null, "password")));
            // A failed task produces an envelope of more than one element, which is printed whole
            // as an error.
            complete(out, "unlink", 3, Tasks.forException(new Exception("User was not linked to an account with the given provider.")));
            complete(out, "getSession", 7, Tasks.forResult(new zzam("s")));
            // A 30-second interval, 6 digits and SHA1 make this call print "secret KEY every 30
            // s".
            complete(out, "generateSecret", 11, Tasks.forResult(new TotpSecretData("KEY", 30, 6, null, "SHA1")));
            // A null result must still count as success and arrive as a one-element envelope.
            complete(out, "delete", 4, Tasks.forResult(null));
        });
    }

    /**
     * The raw Task cast lets one dispatcher type listen on tasks of any result type.
     */
    private static void complete(PrintStream out, String call, int kind, Task<?> task) {
        AuthResultReply reply = new AuthResultReply(new ArrayList<>(), envelope -> {
            // A one-element envelope is a success holding its value at index 0, and any other size
            // is printed as an error.
            Object value = ((java.util.List<?>) envelope).get(0);
            if (value instanceof SessionMessage) {
                // Only the session id's length is printed, not the id itself.
                value = "session id " + ((SessionMessage) value).id.length() + " chars";
            } else if (value instanceof TotpSecretMessage) {
                value = "secret " + ((TotpSecretMessage) value).secretKey + " every " + ((TotpSecretMessage) value).intervalSeconds + " s";
            }
            out.println("Auth " + call + " -> " + (((java.util.List<?>) envelope).size() == 1 ? "success " + value : "error " + envelope));
        }, 28);
        ((Task) task).addOnCompleteListener(new TaskCallbackDispatcher(reply, kind));
    }
}
