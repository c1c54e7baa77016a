// Stands in for the analytics SDK's collector server (its receiver): takes the SDK's uploads
// over HTTP on 127.0.0.1, keeps each one (path, body and request headers) in memory and, when
// given a file, as one line there, prints it, and answers {"status":0}, which the SDK's response
// handlers read as a delivered batch; on the rule-config path it answers {"status":0,"data":<settings>},
// the SDK settings it is handed. Attribution and deferred deep-link requests are answered from what it
// received (answer()); an ad click is handed to it on /click. Point the SDK at it with the initialize
// call's customDomainData ({"enable":"true","receiverDomain":"http://127.0.0.1:<port>/"}, "ruleDomain"
// for the rule config). Started with startTcp it also takes the SDK's TCP requests on a loopback host's
// port 80 (the SDK's fixed port): an 8-byte big-endian header [2, 1 empty | 2 body, short sequence,
// int length] and the JSON request, answered in the same framing.
package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CollectorServer {
    /** One upload as it arrived. */
    public static final class Upload {
        public final String path;
        public final String body;
        public final Map<String, List<String>> headers;

        Upload(String path, String body, Map<String, List<String>> headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }
    }

    final HttpServer server;
    final File file;
    final List<Upload> uploads = new ArrayList<>();
    ServerSocket tcp;
    /** The settings (a JSON object) answered on the rule-config path. */
    public volatile String settings = "{}";

    CollectorServer(int port, File file) throws IOException {
        this.file = file;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(bytes);
            }
            Upload upload = new Upload(exchange.getRequestURI().getPath(), bytes.toString(StandardCharsets.UTF_8),
                    exchange.getRequestHeaders());
            byte[] answer = answer(upload).getBytes(StandardCharsets.UTF_8);
            keep(upload);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** Listens on 127.0.0.1:port (0 picks a free port); file may be null. */
    public static CollectorServer start(int port, File file) throws IOException {
        return new CollectorServer(port, file);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to hand the SDK as its receiver domain. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    void keep(Upload upload) throws IOException {
        String line = upload.path + " " + upload.body;
        synchronized (uploads) {
            uploads.add(upload);
            uploads.notifyAll();
            if (file != null) {
                try (Writer out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
                    out.write(line + "\n");
                }
            }
        }
        System.out.println("collector: " + line);
    }

    /**
     * The answer to a request (over HTTP, or TCP by its URI): the settings on the rule-config path;
     * on the attribution path, the attribution of the request's _distinct_id once an upload carried
     * that id's _appInstall event, else the not-yet status 1001; on the deferred deep-link path, the last click (a /click upload: _appkey, sedp_link,
     * sedp_urlscheme, turl_id) of the request's _appkey, {"status":0,"sedp_status":"false"} with none,
     * and 100 for a request without an app key; otherwise {"status":0}.
     */
    String answer(Upload request) {
        String body = text(request.body);
        String path = request.path.equals("tcp") ? String.valueOf(field(body, "URI")) : request.path;
        if (path.endsWith("/rule/config/global/info")) {
            return "{\"status\":0,\"data\":" + settings + "}";
        }
        if (path.endsWith("/receiver/api/sdk/attr/v3")) {
            String id = field(body, "_distinct_id");
            for (Upload upload : uploads()) {
                if (id != null && text(upload.body).contains("\"_event_name\":\"_appInstall\"")
                        && id.equals(field(text(upload.body), "_distinct_id"))) {
                    return "{\"status\":0,\"data\":{\"ua_data\":{\"user_data\":{\"_distinct_id\":\"" + id + "\"}}}}";
                }
            }
            return "{\"status\":1001}";
        }
        if (path.endsWith("/receiver/api/sdk/deeplink/v1")) {
            String appKey = field(body, "_appkey");
            String click = null;
            for (Upload upload : uploads()) {
                if (upload.path.equals("/click") && appKey != null && appKey.equals(field(upload.body, "_appkey"))) {
                    click = upload.body;
                }
            }
            return appKey == null ? "{\"status\":100}" : click == null ? "{\"status\":0,\"sedp_status\":\"false\"}"
                    : "{\"status\":0,\"sedp_status\":\"true\",\"data\":" + click + "}";
        }
        return "{\"status\":0}";
    }

    /** A request as plain text: a TCP request's URI and Data (a JSON string) unescaped. */
    static String text(String json) {
        return json.replace("\\\"", "\"").replace("\\/", "/");
    }

    /** The first value of "key" in a JSON text (a string without its quotes, or a number), or null. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":(\"([^\"]*)\"|-?[0-9.]+)").matcher(json);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Every upload so far, oldest first. */
    public List<Upload> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    /** Waits up to timeoutMillis until count uploads have arrived; returns them. */
    public List<Upload> await(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (uploads) {
            while (uploads.size() < count && System.currentTimeMillis() < end) {
                uploads.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return new ArrayList<>(uploads);
        }
    }

    /** Also listens for TCP requests on host:80 (a loopback address); each is kept with the path "tcp". */
    public CollectorServer startTcp(String host) throws IOException {
        tcp = new ServerSocket(80, 50, InetAddress.getByName(host));
        Thread thread = new Thread(() -> {
            while (!tcp.isClosed()) {
                try (Socket socket = tcp.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] header = new byte[8];
                    in.readFully(header);
                    byte[] body = new byte[ByteBuffer.wrap(header).getInt(4)];
                    in.readFully(body);
                    Upload upload = new Upload("tcp", new String(body, StandardCharsets.UTF_8), Map.of());
                    byte[] answer = answer(upload).getBytes(StandardCharsets.UTF_8);
                    keep(upload);
                    ByteBuffer reply = ByteBuffer.allocate(8 + answer.length).put((byte) 2).put((byte) 2)
                            .putShort(ByteBuffer.wrap(header).getShort(2)).putInt(answer.length).put(answer);
                    socket.getOutputStream().write(reply.array());
                } catch (IOException e) {
                    if (!tcp.isClosed()) {
                        System.out.println("collector tcp: " + e);
                    }
                }
            }
        }, "collector-tcp");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        if (tcp != null) {
            try {
                tcp.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** java [-Dsettings=<JSON object>] -cp target/classes collector.CollectorServer [port [file [tcp host]]] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File file = new File(args.length > 1 ? args[1] : "target/collector-uploads.txt");
        CollectorServer collector = start(port, file);
        collector.settings = System.getProperty("settings", collector.settings);
        if (args.length > 2) {
            collector.startTcp(args[2]);
        }
        System.out.println("collector listening on " + collector.url() + ", keeping uploads in " + file);
    }
}
