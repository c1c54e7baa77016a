package functions;

import callbacks.CallbackAdapter;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import emulator.EmulatorSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls a project's HTTPS callable functions: by name (the URL made from the format, the region and the
 * project, an emulator's origin or a custom domain) or by URL. A call posts {"data": ...} as JSON with the
 * call's tokens and answers with the "result" of the reply; an error reply fails the call.
 */
public final class FunctionsClient {
    public final String projectId;
    public final String region;
    public final String customDomain;
    public volatile String urlFormat = "https://%1$s-%2$s.cloudfunctions.net/%3$s";
    public volatile EmulatorSettings emulatorSettings;
    /** The tokens calls carry, handed by sign-in and app check (null: none). */
    public volatile String authToken;
    public volatile String appCheckToken;
    /**
     * Daemon threads, so calls in flight do not keep the JVM from exiting. Threads are created as
     * needed.
     */
    private final Executor executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "functions");
        thread.setDaemon(true);
        return thread;
    });

    /** regionOrCustomDomain: a region such as "us-central1", or the URL of a custom domain. */
    public FunctionsClient(String projectId, String regionOrCustomDomain) {
        this.projectId = projectId;
        boolean domain = regionOrCustomDomain.startsWith("http://") || regionOrCustomDomain.startsWith("https://");
        this.region = domain ? "us-central1" : regionOrCustomDomain;
        this.customDomain = domain ? regionOrCustomDomain : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<Object> call(String name, Object data, CallOptions options) {
        // The tokens are read when call is invoked, so a later token change does not affect this
        // call.
        return context().continueWithTask(executor, (Continuation) new CallbackAdapter(this, name, data, options, 2));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<Object> call(URL url, Object data, CallOptions options) {
        return context().continueWithTask(executor, (Continuation) new CallbackAdapter(this, url, data, options, 3));
    }

    private Task<CallContext> context() {
        return Tasks.forResult(new CallContext(authToken, appCheckToken));
    }

    /** Posts the call; the task's result is a CallableResult. */
    public Task<Object> call(URL url, Object data, CallContext context, CallOptions options) {
        return Tasks.call(executor, () -> {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // Converted to milliseconds, so 70 seconds gives 70000. The same value bounds
                // connecting and each read.
                int timeout = (int) options.timeUnit.toMillis(options.timeout);
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                if (context.authToken != null) {
                    connection.setRequestProperty("Authorization", "Bearer " + context.authToken);
                }
                if (context.appCheckToken != null) {
                    connection.setRequestProperty("X-Firebase-AppCheck", context.appCheckToken);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject().put("data", encode(data)).toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Statuses from 400 up carry their body on the error stream, which may be null.
                // read treats a null stream as an empty body.
                String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                // An empty body counts as an empty object, so a bare failing status still reports
                // its code.
                JSONObject reply = new JSONObject(body.isEmpty() ? "{}" : body);
                // An "error" field fails the call even with status 200.
                if (status != 200 || reply.has("error")) {
                    JSONObject error = reply.optJSONObject("error");
                    // The message is "status: message" taken from the error object, or "HTTP
                    // <code>: <body>" when there is none, for example "HTTP 503: ...".
                    throw new IOException((error == null ? "HTTP " + status : error.optString("status")) + ": "
                            + (error == null ? body : error.optString("message")));
                }
                // A reply without "result" falls back to "data". With neither, the result's data
                // is null.
                return new CallableResult(decode(reply.has("result") ? reply.get("result") : reply.opt("data")));
            } finally {
                // Runs on success and on failure alike.
                connection.disconnect();
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops once read returns -1 at the end of the stream.
            for (int n = stream.read(buffer); n > 0; n = stream.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /**
     * Maps become JSON objects with keys made by String.valueOf, and lists become arrays. null
     * becomes JSON null; other values go in as they are.
     */
    static Object encode(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), encode(entry.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(encode(item));
            }
            return array;
        }
        return value;
    }

    /**
     * JSON null and null both become null. Objects become HashMaps and arrays ArrayLists,
     * recursively.
     */
    static Object decode(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(decode(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value;
    }
}
