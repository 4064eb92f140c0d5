package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to (the notice server and the app's API server), which
 * can't be had here: a plain JDK HTTP server on 127.0.0.1 that answers from data it is given.
 * The app reaches it through its settings: assets/line.notice.properties (serverUrl) for notices,
 * BuildFlavor's server environment for the API server. Answers are looked up, longest path first,
 * among the routes added with answer/handle; a path without a route is read from the directory
 * given to serveDirectory (path, or path + ".json"), else 404. Every request is recorded.
 * Start it from a shell with: java replacement.ReplacementServer [dir] [port].
 */
public final class ReplacementServer {
    public static final int PORT = 18080;

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final String userAgent;

        Request(String method, String path, Map<String, String> query, String body, String userAgent) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.userAgent = userAgent;
        }
    }

    /** One answer: status, content type and body. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Computes an answer from the request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = Collections.synchronizedMap(new LinkedHashMap<String, Handler>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private volatile File directory;

    public ReplacementServer() throws IOException {
        this(PORT);
    }

    public ReplacementServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::dispatch);
    }

    public ReplacementServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers method + path (and anything below it) always the same. */
    public ReplacementServer answer(String method, String path, Response response) {
        return handle(method, path, request -> response);
    }

    public ReplacementServer handle(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
        return this;
    }

    public ReplacementServer serveDirectory(File dir) {
        directory = dir;
        return this;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The requests to method + path start, in order. */
    public List<Request> requests(String method, String pathStart) {
        List<Request> found = new ArrayList<Request>();
        for (Request r : requests()) {
            if (r.method.equals(method) && r.path.startsWith(pathStart)) {
                found.add(r);
            }
        }
        return found;
    }

    /** Waits up to timeoutMs for a request to method + path start; null if none came. */
    public Request await(String method, String pathStart, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            List<Request> found = requests(method, pathStart);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * The notice server's unified request (GET .../android/notices): the given notices whose
     * "revision" is above the client's notificationLocalRv, with lastRv the highest revision, and
     * the app info (the "result" JSON). Notices are JSON objects as NoticeJsonCodec reads them.
     */
    public ReplacementServer notices(final String appInfoJson, final String... noticeJsons) {
        return handle("GET", "/v1/", request -> {
            if (!request.path.endsWith("/notices")) {
                return Response.json(404, "{\"errorCode\":404,\"errorMessage\":\"not found\"}");
            }
            String rvParam = request.query.get("notificationLocalRv");
            long localRv = rvParam == null ? 0 : Long.parseLong(rvParam);
            JSONArray list = new JSONArray();
            long lastRv = localRv;
            for (String json : noticeJsons) {
                JSONObject notice = new JSONObject(json);
                long rv = notice.optLong("revision");
                if (rv > localRv) {
                    list.put(notice);
                }
                lastRv = Math.max(lastRv, rv);
            }
            JSONObject notifications = new JSONObject().put("count", list.length()).put("lastRv", lastRv)
                    .put("timestamp", System.currentTimeMillis()).put("notifications", list);
            JSONObject body = new JSONObject().put("notifications", notifications).put("newCount", new JSONObject().put("count", 0));
            if (appInfoJson != null) {
                body.put("appInfo", new JSONObject(appInfoJson));
            }
            return Response.json(200, body.toString());
        });
    }

    /**
     * The API server's geo marks: GET /v1/geomark answers {"result":{"items":[...]}} with the given
     * marks (JSON objects as GeoMark reads them: markId, version, thumbnail, points, createTime,
     * updateTime), and GET /foodie/geomark/<markId>/<file> (the mark's zip, <version>_<level>0.zip,
     * or its thumbnail) is read from dir/<markId>/<file>.
     */
    public ReplacementServer geoMarks(final File dir, final String... markJsons) {
        handle("GET", "/foodie/geomark/", request -> {
            File file = new File(dir, request.path.substring("/foodie/geomark/".length()));
            return file.isFile() ? new Response(200, "application/octet-stream", Files.readAllBytes(file.toPath()))
                    : Response.json(404, "{\"errorCode\":404,\"errorMessage\":\"not found\"}");
        });
        return handle("GET", "/v1/geomark", request -> {
            JSONArray items = new JSONArray();
            for (String json : markJsons) {
                items.put(new JSONObject(json));
            }
            return Response.json(200, new JSONObject().put("result", new JSONObject().put("items", items)).toString());
        });
    }

    /** The analytics (Growthy) server: every POST under /growthy/ is taken with 200. */
    public ReplacementServer growthy() {
        return answer("POST", "/growthy/", Response.json(200, "{\"result\":\"OK\"}"));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(method, path, parseQuery(exchange.getRequestURI().getRawQuery()),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                exchange.getRequestHeaders().getFirst("User-Agent"));
        requests.add(request);
        Response response;
        try {
            response = route(request);
        } catch (Exception e) {
            response = Response.json(500, "{\"errorCode\":500,\"errorMessage\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    private Response route(Request request) throws Exception {
        String best = null;
        synchronized (routes) {
            for (String key : routes.keySet()) {
                String prefix = key.substring(key.indexOf(' ') + 1);
                if (key.startsWith(request.method + " ") && request.path.startsWith(prefix)
                        && (best == null || prefix.length() > best.length() - best.indexOf(' ') - 1)) {
                    best = key;
                }
            }
        }
        if (best != null) {
            return routes.get(best).handle(request);
        }
        File dir = directory;
        if (dir != null) {
            for (File file : new File[] {new File(dir, request.path), new File(dir, request.path + ".json")}) {
                if (file.isFile()) {
                    String type = file.getName().endsWith(".json") ? "application/json; charset=utf-8"
                            : file.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                    return new Response(200, type, Files.readAllBytes(file.toPath()));
                }
            }
        }
        return Response.json(404, "{\"errorCode\":404,\"errorMessage\":\"not found\"}");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer(args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        if (args.length > 0) {
            server.serveDirectory(new File(args[0]));
        }
        server.growthy().start();
        System.out.println("replacement server on http://127.0.0.1:" + server.server.getAddress().getPort());
    }
}
