package standin;

import com.evvolin.pb.api.BidRequest;
import com.evvolin.pb.api.BidResponse;
import com.google.protobuf.TextFormat;
import com.solnotec.pb.api.Request;
import com.solnotec.pb.api.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the ad servers that the bundled SDKs talk to: a small HTTP server on this machine,
 * answering from the data files under stubs/data and recording every request it gets. The app's
 * settings (manifest meta-data) point the SDKs at it.
 */
public final class StandInServer {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /**
     * One request as the server got it.
     */
    public static final class Received {
        public final String path;
        public final String query;
        public final byte[] body;

        Received(String path, String query, byte[] body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static HttpServer server;
    private static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> REFUSED = new ConcurrentHashMap<>();
    private static final Map<String, Integer> DELAYED = new ConcurrentHashMap<>();

    private StandInServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    /**
     * The requests received whose path starts with prefix, oldest first.
     */
    public static List<Received> received(String prefix) {
        List<Received> list = new ArrayList<>();
        for (Received received : RECEIVED) {
            if (received.path.startsWith(prefix)) {
                list.add(received);
            }
        }
        return list;
    }

    /**
     * For a test: requests whose path starts with prefix get this HTTP status until reset.
     */
    public static void refuse(String prefix, int httpStatus) {
        REFUSED.put(prefix, httpStatus);
    }

    /**
     * For a test: requests whose path starts with prefix are answered millis later, until reset.
     */
    public static void delay(String prefix, int millis) {
        DELAYED.put(prefix, millis);
    }

    public static void reset() {
        RECEIVED.clear();
        REFUSED.clear();
        DELAYED.clear();
    }

    static File data(String name) {
        return new File(System.getProperty("standin.data", "stubs/data"), name);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        RECEIVED.add(new Received(path, exchange.getRequestURI().getRawQuery(), body));
        try {
            for (Map.Entry<String, Integer> delayed : DELAYED.entrySet()) {
                if (path.startsWith(delayed.getKey())) {
                    Thread.sleep(delayed.getValue());
                }
            }
            for (Map.Entry<String, Integer> refused : REFUSED.entrySet()) {
                if (path.startsWith(refused.getKey())) {
                    answer(exchange, refused.getValue(), "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (path.startsWith("/ubix/")) {
                ubix(exchange, path.substring("/ubix".length()), body);
            } else if (path.startsWith("/ubix-test/")) {
                ubix(exchange, path.substring("/ubix-test".length()), body);
            } else if (path.equals("/md/init")) {
                mediationInit(exchange, body);
            } else if (path.startsWith("/tick/")) {
                tick(exchange, path.substring("/tick".length()), body);
            } else if (path.equals("/ap/api/api_7005")) {
                JSONObject params = new JSONObject(new String(body, StandardCharsets.UTF_8));
                JSONObject data = new JSONObject(text(data("tick/api_7005.json"))).put("ad_data", params.getString("ad_data"));
                answer(exchange, 200, "application/json", new JSONObject().put("code", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/news/page")) {
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                File file = data("news/page_" + request.optString("cid").replaceAll("\\W", "_") + "_" + request.optString("page") + ".json");
                answer(exchange, 200, "application/json", (file.isFile() ? text(file).replace("{server}", BASE)
                        : "{\"tasks\":[]}").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/hl/api_ad")) {
                String slot = exchange.getRequestURI().getQuery().replaceAll(".*slot=([^&]*).*", "$1");
                File file = data("hl/api_" + slot.replaceAll("\\W", "_") + ".json");
                if (file.isFile()) {
                    answer(exchange, 200, "application/json", text(file).getBytes(StandardCharsets.UTF_8));
                } else {
                    answer(exchange, 404, "text/plain", new byte[0]);
                }
            } else if (path.equals("/md/report") || path.equals("/hl/report") || path.equals("/hl/quota")) {
                answer(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                answer(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The Ubix SDK's server: launch, ad requests, event upload, tracking, images and APKs.
     */
    private static void ubix(HttpExchange exchange, String path, byte[] body) throws Exception {
        if (path.equals("/launch")) {
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
            JSONObject apps = new JSONObject(text(data("ubix/launch.json")));
            JSONObject app = apps.optJSONObject(request.optString("app_id"));
            JSONObject result = app == null ? new JSONObject().put("code", -1001).put("msg", "unknown app")
                    : new JSONObject(app.toString()).put("code", 200);
            answer(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/ad")) {
            BidRequest request = BidRequest.parseFrom(body);
            String slot = request.getAdSlotsCount() > 0 ? request.getAdSlots(0).getId() : "";
            File file = data("ubix/ad_" + slot.replaceAll("\\W", "_") + ".textproto");
            BidResponse.Builder response = BidResponse.newBuilder();
            if (!slot.isEmpty() && file.isFile()) {
                TextFormat.merge(text(file).replace("{server}", BASE), response);
            } else {
                response.setStatusCode(202000);
            }
            response.setRequestId(request.getRequestId());
            answer(exchange, 200, "application/x-protobuf", response.build().toByteArray());
        } else if (path.startsWith("/img/")) {
            answer(exchange, 200, "image/png", Files.readAllBytes(data("ubix/" + new File(path).getName()).toPath()));
        } else if (path.startsWith("/apk/")) {
            answer(exchange, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
        } else {
            // events and tracking: recorded above, nothing to say back
            answer(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The mediation SDK's config server: the Response of data/md/init_<app id>.textproto, or a
     * refusal (status 4001) for an app it does not know.
     */
    private static void mediationInit(HttpExchange exchange, byte[] body) throws Exception {
        Request request = Request.parseFrom(body);
        File file = data("md/init_" + request.getApp().getAppId().replaceAll("\\W", "_") + ".textproto");
        Response.Builder response = Response.newBuilder();
        if (file.isFile()) {
            TextFormat.merge(text(file), response);
        } else {
            response.setStatus(4001);
        }
        answer(exchange, 200, "application/x-protobuf", response.build().toByteArray());
    }

    /**
     * The tick SDK's servers: pull config, SG config and ad, each from data/tick by placement id,
     * 404 for a placement without one; tracking is recorded.
     */
    private static void tick(HttpExchange exchange, String path, byte[] body) throws Exception {
        String placement;
        if (path.equals("/ad")) {
            placement = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("placement_id");
        } else {
            String query = exchange.getRequestURI().getQuery();
            placement = query == null ? "" : query.replaceAll(".*placement_id=([^&]*).*", "$1");
        }
        String name = path.equals("/pull") ? "pull_" : path.equals("/sg_config") ? "sg_" : path.equals("/ad") ? "ad_" : null;
        if (name == null) {
            answer(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = data("tick/" + name + placement.replaceAll("\\W", "_") + ".json");
        if (placement.isEmpty() || !file.isFile()) {
            answer(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        answer(exchange, 200, "application/json", text(file).replace("{server}", BASE).getBytes(StandardCharsets.UTF_8));
    }

    static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
