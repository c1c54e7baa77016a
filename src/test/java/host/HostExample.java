package host;

import android.content.Context;

import flutter.plugin.EmptyFlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import locale.LocaleHandler;
import messaging.ChannelMessenger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the Flutter engine's part. It attaches every Flutter plugin of the project to the
 * engine stand-in, sends the Dart calls of a file (one per line: channel, method, JSON arguments),
 * and prints each reply and each message a plugin sends to Dart. A line whose method is `-` sends the
 * JSON as the raw message (Pigeon channels); a line whose method is `=>` gives Dart's answer to what a
 * plugin sends on that channel (read before anything starts; otherwise Dart answers null).
 * Run: mvn -q test -Dtest=HostExample -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void start() throws Exception {
        try (Reader calls = new FileReader(System.getProperty("calls", "examples/calls.txt"))) {
            run(calls, System.out);
        }
        // The app lives on: a plugin's background work (an SDK upload) ends before the process.
        Thread.sleep(2000); // the app lives on: a plugin's background work (an SDK upload) ends before the process

    }

    public static void run(Reader calls, PrintStream out) throws Exception {
        // No platform-side work beyond the plugins themselves.
        run(calls, out, messenger -> { });
    }

    /** platform: what the platform side does once the plugins are attached (an example's part). */
    public static void run(Reader calls, PrintStream out, Consumer<BinaryMessenger> platform) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String[]> dartCalls = new ArrayList<>();
        Map<String, Object> dartAnswers = new HashMap<>();
        BufferedReader lines = new BufferedReader(calls);
        // The whole file is read before anything starts, so a "=>" answer applies wherever its
        // line stands; a later answer for the same channel replaces an earlier one.
        for (String line = lines.readLine(); line != null; line = lines.readLine()) {
            // At most three parts, so JSON arguments with spaces stay whole.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length > 2 && parts[1].equals("=>")) {
                dartAnswers.put(parts[0], toJava(new JSONTokener(parts[2]).nextValue()));
            } else if (!parts[0].isEmpty() && !parts[0].startsWith("#")) {
                dartCalls.add(parts);
            }
        }
        // What a plugin sends arrives as {channel, payload}; Dart's answer is the stored one for
        // that channel, or null.
        BinaryMessenger messenger = new BinaryMessenger((message, reply) -> {
            Object[] sent = (Object[]) message;
            out.println("to Dart " + sent[0] + " " + show(sent[1]));
            reply.reply(dartAnswers.get((String) sent[0]));
        });
        List<FlutterPlugin> plugins = List.of(new EmptyFlutterPlugin(), new Z6.FirestorePlugin(), new torlelia.flutter.TorleLiaPlugin());
        FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(context, messenger);
        for (FlutterPlugin plugin : plugins) {
            plugin.onAttachedToEngine(binding);
        }
        // Locales are pushed before the platform part and the Dart calls, so setLocale is printed
        // first.
        LocaleHandler locales = new LocaleHandler(context, new ChannelMessenger(messenger));
        locales.pushLocales(context.getResources().getConfiguration());
        platform.accept(messenger);
        for (String[] parts : dartCalls) {
            Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
            AtomicReference<Object[]> answer = new AtomicReference<>();
            Object message = parts[1].equals("-") ? arguments : new MethodCall(parts[1], arguments); // "-": a Pigeon message
            messenger.deliverFromDart(parts[0], message, reply -> {
                // Only the first reply counts as the answer; any further one is printed as a later
                // reply.
                if (!answer.compareAndSet(null, new Object[] {reply})) { // a stored Dart reply (a callback), answered later
                    out.println(parts[0] + " " + parts[1] + " -> later " + reply(reply));
                }
            });
            // Waits up to 10 s, running the main looper every 10 ms so replies posted to the main
            // thread get through.
            long end = System.currentTimeMillis() + 10_000;
            while (answer.get() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // If no reply came, the empty array takes the slot, so a reply arriving after the
            // timeout is printed as later instead of being taken as the answer.
            boolean replied = !answer.compareAndSet(null, new Object[0]);
            out.println(parts[0] + " " + parts[1] + " -> " + (replied ? reply(answer.get()[0]) : "no reply"));
        }
        // Posted work is drained before the plugins are detached, in the order they were attached.
        ShadowLooper.idleMainLooper();
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
    }

    /**
     * Null means no handler answered; a one-element list is a success; any other list is an error,
     * shown whole.
     */
    static String reply(Object envelope) {
        if (envelope == null) {
            return "not implemented";
        }
        List<?> list = (List<?>) envelope;
        return list.size() == 1 ? "success " + show(list.get(0)) : "error " + show(list);
    }

    static String show(Object value) {
        if (value instanceof MethodCall) {
            MethodCall call = (MethodCall) value;
            return call.method + " " + show(call.arguments);
        }
        return String.valueOf(json(value));
    }

    /** The value as JSON; what JSON cannot hold shows as its text. */
    static Object json(Object value) {
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object element : (List<?>) value) {
                array.put(json(element));
            }
            return array;
        }
        Object json = JSONObject.wrap(value);
        // JSONObject.wrap returns null for what it cannot wrap; such a value is shown as its text.
        return json == null ? String.valueOf(value) : json;
    }

    /** JSON to the values Flutter's codec delivers: Map, List, String, Integer/Long, Double, Boolean, null. */
    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes null; numbers, strings and booleans stay as the tokener gives
        // them.
        return json == JSONObject.NULL ? null : json;
    }
}
