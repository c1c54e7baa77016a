package http;

import app.event.json.HeaderInfo;

import content.HttpBody;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client: posts each request's JSON body (with its signature and identity headers)
 * on a worker thread and hands a 2xx body to the callback's onHttpResponse, anything else to
 * onHttpFailure.
 */
public final class CacheConfig {
    static final CacheConfig instance = new CacheConfig();
    /**
     * Threads are made as needed and reused. They are daemon threads, so pending requests never
     * keep the JVM from exiting.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TorleLiaSDK-http");
        thread.setDaemon(true);
        return thread;
    });

    public static CacheConfig getInstance() {
        return instance;
    }

    /** Logs a failure of the SDK's requests to the outside (the Meta install referrer). */
    public static void reportError(String message) {
        app.event.SdkStateHolder.sdk.getLogger().error("TorleLiaSDK.Http", message);
    }

    public static void enqueue(HttpRequest request, HttpCallback callback) {
        // Returns at once. The callback runs later on a worker thread, never the caller's.
        instance.executor.submit(() -> execute(request, callback));
    }

    static void execute(HttpRequest request, HttpCallback callback) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod("POST");
            // The same limit bounds connecting and each read, so a whole request can take longer
            // than timeoutMillis.
            connection.setConnectTimeout(request.timeoutMillis);
            connection.setReadTimeout(request.timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A header is only set when it has a value, so a null value is left out rather than
            // sent empty.
            if (request.sign != null) {
                connection.setRequestProperty("Sig", request.sign);
            }
            // A headers object of any other type adds no headers.
            if (request.headers instanceof HeaderInfo) {
                // the names the same identity carries in a TCP request's Header (ReportUtils.buildAppKeyInfo)
                HeaderInfo info = (HeaderInfo) request.headers;
                String[][] headers = {{"_appkey", info.appKey}, {"_sdk_type", info.sdkType},
                        {"_sub_lib_version", info.subLibVersion}, {"_lib_version", info.libVersion}};
                for (String[] header : headers) {
                    if (header[1] != null) {
                        connection.setRequestProperty(header[0], header[1]);
                    }
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                // A null body is sent as an empty request body.
                out.write((request.body == null ? "" : request.body).getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code completes the exchange. If it fails, code stays 0 and the catch
            // takes over.
            result.code = connection.getResponseCode();
            boolean ok = result.code >= 200 && result.code < 300;
            // A non-2xx body comes on the error stream, which may be null.
            try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    // Reads until end of stream, -1. With a non-empty buffer, read never returns
                    // 0.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        bytes.write(buffer, 0, n);
                    }
                }
                if (ok) {
                    result.body = new HttpBody(bytes.toByteArray());
                } else {
                    // Example: a 404 with body "not found" gives "http 404: not found".
                    result.error = "http " + result.code + ": " + bytes.toString("UTF-8");
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL or a timeout, becomes error text and goes to
            // onHttpFailure.
            result.error = e.toString();
        } finally {
            if (connection != null) {
                // Released on every path, including after an exception.
                connection.disconnect();
            }
        }
        // A body is only built on 2xx. The callbacks run outside the try, so an exception they
        // throw is not turned into a failure.
        if (result.body != null) {
            callback.onHttpResponse(request, result);
        } else {
            callback.onHttpFailure(request, result);
        }
    }
}
