package com.pingan.caiku.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Caiku backend (the app's {@code Config.Url.BASE_URL}): an in-memory HTTP server on 127.0.0.1.
 * Every answer is the envelope {@code {"code":"1","msg":..,"data":..}}; "1001" when the token is unknown.
 * Each area registers its routes (path relative to the base URL) and keeps its own state beside them.
 */
public class CaikuBackend {

    /** One route: computes the body from the request. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request: form/query parameters (repeated keys kept), multipart file parts, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        public final List<byte[]> files = new ArrayList<byte[]>();
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String token() {
            return headers.get("token");
        }
    }

    /** A seeded user: phone, password, token after login, enterprises (entId → name). */
    public static class User {
        public final String phone;
        public String password;
        public String userName;
        public String token;
        public String entId;
        public final Map<String, String> enterprises = new LinkedHashMap<String, String>();

        public User(String phone, String password, String userName) {
            this.phone = phone;
            this.password = password;
            this.userName = userName;
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<String, User>();
    public final List<String> log = new ArrayList<String>();
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private HttpServer server;

    public static CaikuBackend start() throws IOException {
        CaikuBackend backend = new CaikuBackend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        BackendCore.register(backend);
        BackendReimbursement.register(backend);
        BackendMy.register(backend);
        BackendKit.register(backend);
        BackendPages.register(backend);
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL for {@code Config.Url.BASE_URL}, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route whose answer needs a logged-in user. */
    public interface UserRoute {
        Object handle(Request request, User user) throws Exception;
    }

    /** Registers a route that answers "1001" when the request's token is unknown. */
    public void userRoute(String path, final UserRoute route) {
        route(path, request -> {
            User user = user(request);
            return user == null ? expired() : route.handle(request, user);
        });
    }

    /** The user whose token the request carries, or null (then the route answers 1001). */
    public User user(Request request) {
        String token = request.token();
        for (User u : users.values()) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public static Map<String, Object> envelope(String code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    public static Map<String, Object> ok(Object data) {
        return envelope("1", "成功", data);
    }

    public static Map<String, Object> error(String code, String msg) {
        return envelope(code, msg, null);
    }

    public static Map<String, Object> expired() {
        return envelope("1001", "登录已过期，请重新登录", null);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Request request = new Request(exchange.getRequestMethod(), path);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        synchronized (log) {
            log.add(request.method + " " + path + " " + request.params);
        }
        Route route = routes.get(path);
        int status = 200;
        Object answer;
        try {
            answer = route == null ? null : route.handle(request);
            if (route == null) {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
            answer = error("0", String.valueOf(e));
        }
        byte[] out = answer == null ? new byte[0]
                : answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String text, Request request) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> values = request.params.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                request.params.put(key, values);
            }
            values.add(value);
        }
    }

    /** Splits a multipart body: text parts become params, file parts (with a filename) become files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                request.files.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find()) {
                parseForm(name.group(1) + "=" + java.net.URLEncoder.encode(
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), "UTF-8"), request);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses a JSON object parameter sent by the app (e.g. a form serialized by fastjson). */
    public static JSONObject json(String text) {
        return text == null ? new JSONObject() : JSON.parseObject(text);
    }
}
