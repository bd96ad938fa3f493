package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in backend: a small HTTP server on 127.0.0.1 answering the app's requests from an
 * in-memory Store. JSON replies use the app's wrapper {code, message, data} (code 0 = success);
 * the text "{BASE}" anywhere in a JSON reply becomes this server's base URL. Also serves
 * placeholder images (img/...) and uploaded files (api/upload, files/...).
 */
public class StubServer {

    /** Every part's routes; each part adds its class here. */
    private static final List<Routes> ROUTES = Arrays.<Routes>asList(
            new CommonRoutes(),
            new UsercenterRoutes(),
            new MediaRoutes(),
            new ServiceRoutes(),
            new CommentRoutes(),
            new NewsRoutes(),
            new UgcRoutes(),
            new ShellRoutes()
    );

    /** A finished reply: JSON (written as is) or bytes with a content type. */
    public static final class Reply {
        final int status;
        final Object json;
        final String contentType;
        final byte[] bytes;

        Reply(int status, Object json, String contentType, byte[] bytes) {
            this.status = status;
            this.json = json;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final String path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(String m, String p) {
            boolean pathOk = path.endsWith("*") ? p.startsWith(path.substring(0, path.length() - 1)) : p.equals(path);
            return pathOk && ("*".equals(method) || method.equalsIgnoreCase(m));
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Request.Part> files = new HashMap<>();
    private final List<String> served = java.util.Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private Store store;

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start(18080);
        System.out.println("stand-in server at " + s.getBaseUrl());
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh store. */
    public void start(int port) throws IOException {
        store = new Store();
        routes.clear();
        registerOwn();
        for (Routes r : ROUTES) {
            r.register(this, store);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    /** The paths asked for so far, in order (tests wait on a screen's own requests with it). */
    public List<String> getServedPaths() {
        return served;
    }

    /**
     * Adds a route. method is "GET", "POST", ... or "*" for any; path has no leading slash and may
     * end in "*" to match every path with that start. The first matching route answers.
     */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.startsWith("/") ? path.substring(1) : path, handler));
    }

    public static Reply ok(Object data) {
        JSONObject wrapper = new JSONObject();
        wrapper.put("code", 0);
        wrapper.put("message", "success");
        wrapper.put("data", data);
        return new Reply(200, wrapper, null, null);
    }

    /** A failure in the app's wrapper; code must be non-zero. */
    public static Reply error(int code, String message) {
        JSONObject wrapper = new JSONObject();
        wrapper.put("code", code);
        wrapper.put("message", message);
        return new Reply(200, wrapper, null, null);
    }

    /** A JSON reply sent without the wrapper. */
    public static Reply raw(Object json) {
        return new Reply(200, json, null, null);
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, null, contentType, bytes);
    }

    private void registerOwn() {
        route("GET", "img/*", r -> bytes("image/png", image(r.path)));
        route("POST", "api/upload", r -> {
            Request.Part part = r.part("file");
            if (part == null) {
                return error(1, "no file");
            }
            String id = store.nextId();
            synchronized (files) {
                files.put(id, part);
            }
            JSONObject data = new JSONObject();
            data.put("url", getBaseUrl() + "files/" + id);
            return data;
        });
        route("GET", "files/*", r -> {
            Request.Part part;
            synchronized (files) {
                part = files.get(r.path.substring("files/".length()));
            }
            if (part == null) {
                return new Reply(404, notFound(r.path), null, null);
            }
            return bytes(part.contentType == null ? "application/octet-stream" : part.contentType, part.bytes);
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            served.add(path);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
            reply = new Reply(404, notFound(path), null, null);
            for (Route route : routes) {
                if (route.matches(request.method, path)) {
                    Object result = route.handler.handle(request);
                    reply = result instanceof Reply ? (Reply) result : ok(result);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject body = new JSONObject();
            body.put("code", 500);
            body.put("message", String.valueOf(e));
            reply = new Reply(500, body, null, null);
        }
        byte[] out;
        String type;
        if (reply.bytes != null) {
            out = reply.bytes;
            type = reply.contentType;
        } else {
            out = JSON.toJSONString(reply.json).replace("{BASE}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject notFound(String path) {
        JSONObject body = new JSONObject();
        body.put("code", 404);
        body.put("message", "not found: " + path);
        return body;
    }

    /** A 64x64 PNG in one colour taken from the name's hash, so different names look different. */
    private byte[] image(String name) throws IOException {
        synchronized (images) {
            byte[] png = images.get(name);
            if (png == null) {
                System.setProperty("java.awt.headless", "true");
                // Only the low 16 bits of the hash set the hue, with fixed saturation and
                // brightness; a hash of 0x12345 keeps 0x2345 = 9029, giving a hue of 9029 / 65536
                // ≈ 0.138.
                float hue = (name.hashCode() & 0xffff) / 65536f;
                int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(name, png);
            }
            return png;
        }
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
}
