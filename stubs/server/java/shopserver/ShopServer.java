/*
 * Working replacement for the shop's server, which can't be had: an HTTP server on the JDK's
 * com.sun.net.httpserver bound to 127.0.0.1, with in-memory state seeded from shop.json. It
 * answers the app's form POSTs by their "transcode" parameter (a request without one, such as a
 * multipart upload or a payment notice, by its path) with the envelope the app reads:
 * returnCode ("AAAAAAA" ok, other codes are errors), returnMsg, data, curPage, totalPageCount.
 * It also serves the plain HTML wap pages the app opens under its wap prefix, by path, to GETs,
 * and the files it names (pictures, the upgrade package) as they are.
 * Run: java -cp <classes> shopserver.ShopServer <port>
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    public static final String OK = "AAAAAAA";
    public static final String NOT_LOGGED_IN = "0000004";

    /** One transcode's work on the state. */
    public interface Handler {
        Reply handle(Call call) throws ShopError;
    }

    /** A request: its parameters and the session its cookie names. */
    public static class Call {
        public final Map<String, String> params;
        public final String sessionId;
        /** The files of a multipart request, by part name. */
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Call(Map<String, String> params, String sessionId) {
            this.params = params;
            this.sessionId = sessionId;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or an error answer naming it when it is missing. */
        public String required(String name) throws ShopError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ShopError("0000001", "缺少参数" + name);
            }
            return value;
        }
    }

    /** The data of an answer, with its page numbers when it is a page. */
    public static class Reply {
        final Object data;
        final String msg;
        String code = OK;
        boolean raw;
        int curPage;
        int totalPageCount;

        public Reply(Object data) {
            this(data, "成功");
        }

        public Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }

        /** Another success code than OK (e.g. "BBBBBBB": an outside payment must follow). */
        public Reply code(String code) {
            this.code = code;
            return this;
        }

        /** Answers data as it is, without the envelope (an outside service's answer). */
        public Reply raw() {
            this.raw = true;
            return this;
        }

        public Reply page(int curPage, int totalPageCount) {
            this.curPage = curPage;
            this.totalPageCount = totalPageCount;
            return this;
        }
    }

    /** An error answer: returnCode and returnMsg. */
    public static class ShopError extends Exception {
        final String code;

        public ShopError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, Handler> pages = new HashMap<String, Handler>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final ShopState state;
    private final HttpServer server;

    public ShopServer(int port) throws IOException {
        state = ShopState.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        Handlers.register(this);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        shop.start();
        System.out.println("shop server at " + shop.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The prefix the app's am.server setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
    }

    public ShopState state() {
        return state;
    }

    public void on(String transcode, Handler handler) {
        handlers.put(transcode, handler);
    }

    /** A wap page at path (under the prefix, e.g. "/appH5/x.html"): its handler's data is the HTML. */
    public void page(String path, Handler handler) {
        pages.put(path, handler);
    }

    /** A file at path (e.g. "/pic/x.png"), served as it is to GETs, its type by its extension. */
    public void file(String path, byte[] content) {
        files.put(path, content);
    }

    /** A file kept beside shop.json (name relative to it), from the classpath or stubs/server. */
    static byte[] resource(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/" + name);
        try (InputStream file = in != null ? in : new java.io.FileInputStream("stubs/server/" + name)) {
            return readAllBytes(file);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Call call;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            call = new Call(new HashMap<String, String>(), sessionOf(exchange));
            parseMultipart(readAllBytes(exchange.getRequestBody()), contentType, call);
        } else {
            call = new Call(parseForm(readAll(exchange.getRequestBody())), sessionOf(exchange));
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            call.params.putAll(parseForm(query));
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/app/")) {
            path = path.substring(4);
        }
        byte[] file = "GET".equals(exchange.getRequestMethod()) ? files.get(path) : null;
        if (file != null) {
            reply(exchange, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", file);
            return;
        }
        Handler page = "GET".equals(exchange.getRequestMethod()) ? pages.get(path) : null;
        if (page != null) {
            servePage(exchange, page, call.params);
            return;
        }
        // by transcode; a request without one (an upload, a payment notice) by its path under /app
        String transcode = call.params.get("transcode");
        String key = transcode != null ? transcode : path;
        Handler handler = handlers.get(key);
        if (handler == null) {
            reply(exchange, 404, "no such service: " + key);
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Reply result;
            synchronized (state) {
                result = handler.handle(call);
            }
            if (result.raw) {
                reply(exchange, 200, gson.toJson(result.data));
                return;
            }
            envelope.addProperty("returnCode", result.code);
            envelope.addProperty("returnMsg", result.msg);
            envelope.add("data", gson.toJsonTree(result.data));
            envelope.addProperty("curPage", result.curPage);
            envelope.addProperty("totalPageCount", result.totalPageCount);
        } catch (ShopError e) {
            envelope.addProperty("returnCode", e.code);
            envelope.addProperty("returnMsg", e.getMessage());
            envelope.add("data", null);
        }
        reply(exchange, 200, gson.toJson(envelope));
    }

    private void servePage(HttpExchange exchange, Handler page, Map<String, String> params) throws IOException {
        try {
            Reply result;
            synchronized (state) {
                result = page.handle(new Call(params, sessionOf(exchange)));
            }
            reply(exchange, 200, "text/html; charset=UTF-8", (String) result.data);
        } catch (ShopError e) {
            reply(exchange, 404, "text/html; charset=UTF-8", "<html><body><p>" + e.getMessage() + "</p></body></html>");
        }
    }

    private static String sessionOf(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, "application/json; charset=UTF-8", body);
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(readAllBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** The parts of a multipart/form-data body: text fields into params, files into files. */
    private static void parseMultipart(byte[] body, String contentType, Call call) {
        String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name.group(1), bytes);
            } else {
                call.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }
}
