// Stand-in for the APM agent's (com.welvilio, a renamed Bonree agent) collector: the config server
// (POST gzip JSON {h, cr} -> {di, cr}), the upload server (POST gzip JSON {h, udr} with headers appInfo/sessionId
// -> {ur:{rc, nt}}), the get-ip address (GET /ip -> caller's address) and the TCP-ping target (a plain socket port).
package com.pingan.caiku.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvilio.json.JSONArray;
import com.welvilio.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class ApmCollector {
    /** Module switches answered in "fc", in the agent's order. */
    public static final String[] MODULES = {"crash", "interact", "webview", "anr", "net", "lag", "session",
            "activity", "actionActivity"};

    private final Set<String> apps = new HashSet<>();
    private final int[] modules = {1, 0, 1, 0, 1, 0, 1, 1, 1};
    private final Map<String, String> sessions = new HashMap<>(); // statmainId -> device id
    private final Map<String, Integer> uploadsPerSession = new HashMap<>();
    private final List<JSONObject> configRequests = new ArrayList<>();
    private final List<JSONObject> uploads = new ArrayList<>();
    private final List<Map<String, String>> uploadHeaders = new ArrayList<>();
    private final List<JSONObject> crashes = new ArrayList<>();
    private int uploadCycleSec = 60;
    private int uploadQuota = Integer.MAX_VALUE;
    private int refuseStatus;
    private boolean garbage;
    private int pings;
    private int nextSession = 1;
    private HttpServer server;
    private ServerSocket pingSocket;

    /** @param appTokens the application tokens the collector knows; others get rc 7 and no tracing */
    public ApmCollector(String... appTokens) {
        for (String token : appTokens) {
            apps.add(token);
        }
    }

    public synchronized ApmCollector start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", this::config);
        server.createContext("/upload", this::upload);
        server.createContext("/ip", this::ip);
        server.start();
        final ServerSocket socket = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        pingSocket = socket;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    synchronized (ApmCollector.this) {
                        pings++;
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "ApmCollector-ping");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        try {
            if (pingSocket != null) {
                pingSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int pingPort() {
        return pingSocket.getLocalPort();
    }

    /** Upload period answered in "rcy" (seconds). */
    public synchronized void setUploadCycle(int seconds) {
        uploadCycleSec = seconds;
    }

    /** Uploads accepted per session before answering nt:false (stop collecting). */
    public synchronized void setUploadQuota(int quota) {
        uploadQuota = quota;
    }

    public synchronized void setModule(String name, boolean on) {
        for (int i = 0; i < MODULES.length; i++) {
            if (MODULES[i].equals(name)) {
                modules[i] = on ? 1 : 0;
            }
        }
    }

    /** Answers every request with this HTTP status (0: serve normally), as an overloaded collector does. */
    public synchronized void refuseWith(int status) {
        refuseStatus = status;
    }

    /** Answers config requests with a body that is not JSON (a broken collector or proxy). */
    public synchronized void answerGarbage(boolean on) {
        garbage = on;
    }

    public synchronized List<JSONObject> configRequests() {
        return new ArrayList<>(configRequests);
    }

    /** Upload requests received ({h, udr}). */
    public synchronized List<JSONObject> uploads() {
        return new ArrayList<>(uploads);
    }

    public synchronized List<Map<String, String>> uploadHeaders() {
        return new ArrayList<>(uploadHeaders);
    }

    /** Every "udr.d" record received so far. */
    public synchronized List<JSONObject> uploadRecords() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : uploads) {
            JSONArray d = u.getJSONObject("udr").optJSONArray("d");
            for (int i = 0; d != null && i < d.length(); i++) {
                out.add(d.getJSONObject(i));
            }
        }
        return out;
    }

    /** Crash logs received, from uploads ("d[].ci") and from config requests ("cr.ci"). */
    public synchronized List<JSONObject> crashes() {
        return new ArrayList<>(crashes);
    }

    public synchronized int pings() {
        return pings;
    }

    private void config(HttpExchange ex) throws IOException {
        JSONObject req;
        synchronized (this) {
            if (refuseStatus != 0) {
                send(ex, refuseStatus, "refused");
                return;
            }
            try {
                req = new JSONObject(readBody(ex));
            } catch (Exception e) {
                send(ex, 400, "bad request");
                return;
            }
            configRequests.add(req);
            if (garbage) {
                send(ex, 200, "<html>gateway</html>");
                return;
            }
        }
        JSONObject h = req.optJSONObject("h");
        JSONObject cr = req.optJSONObject("cr");
        JSONObject device = h == null ? null : h.optJSONObject("di");
        String deviceId = device != null && device.optString("di").length() > 0 ? device.optString("di")
                : "dev-" + Integer.toHexString(ex.getRemoteAddress().hashCode());
        JSONObject answer = new JSONObject();
        JSONObject conf = new JSONObject();
        synchronized (this) {
            JSONArray stored = cr == null ? null : cr.optJSONArray("ci");
            for (int i = 0; stored != null && i < stored.length(); i++) {
                crashes.add(stored.getJSONObject(i));
            }
            boolean known = h != null && apps.contains(h.optString("ai"));
            conf.put("rc", known ? 0 : 7);
            conf.put("nt", known);
            if (known) {
                String si = "S" + (nextSession++);
                sessions.put(si, deviceId);
                conf.put("si", si);
                conf.put("mt", System.currentTimeMillis());
                conf.put("ra", url("/upload"));
                conf.put("rcy", new JSONArray().put(uploadCycleSec));
                conf.put("di", ipToLong(ex.getRemoteAddress().getAddress().getAddress()));
                conf.put("pa", "http://127.0.0.1:" + pingPort() + "/");
                conf.put("gia", url("/ip"));
                JSONArray fc = new JSONArray();
                for (int m : modules) {
                    fc.put(m);
                }
                conf.put("fc", fc);
                conf.put("ckt", 72);
                conf.put("ds", 1);
                conf.put("iosl", false);
            }
        }
        answer.put("di", deviceId);
        answer.put("cr", conf);
        send(ex, 200, answer.toString());
    }

    private void upload(HttpExchange ex) throws IOException {
        String sessionId = ex.getRequestHeaders().getFirst("sessionId");
        String appInfo = ex.getRequestHeaders().getFirst("appInfo");
        String si = sessionId == null ? "" : sessionId.split("_")[0];
        JSONObject req;
        synchronized (this) {
            if (refuseStatus != 0) {
                send(ex, refuseStatus, "refused");
                return;
            }
            if (!sessions.containsKey(si)) {
                send(ex, 403, "unknown session");
                return;
            }
            try {
                req = new JSONObject(readBody(ex));
            } catch (Exception e) {
                send(ex, 400, "bad request");
                return;
            }
            uploads.add(req);
            Map<String, String> headers = new HashMap<>();
            headers.put("appInfo", appInfo);
            headers.put("sessionId", sessionId);
            uploadHeaders.add(headers);
            JSONArray d = req.getJSONObject("udr").optJSONArray("d");
            for (int i = 0; d != null && i < d.length(); i++) {
                JSONObject ci = d.getJSONObject(i).optJSONObject("ci");
                if (ci != null) {
                    crashes.add(ci);
                }
            }
            int count = uploadsPerSession.merge(si, 1, Integer::sum);
            JSONObject ur = new JSONObject().put("rc", 0).put("nt", count < uploadQuota);
            send(ex, 200, new JSONObject().put("ur", ur).toString());
        }
    }

    private void ip(HttpExchange ex) throws IOException {
        send(ex, 200, ex.getRemoteAddress().getAddress().getHostAddress());
    }

    private static long ipToLong(byte[] a) {
        long v = 0;
        for (byte b : a) {
            v = (v << 8) | (b & 0xff);
        }
        return v;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        byte[] body = out.toByteArray();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(body));
            out.reset();
            while ((n = gz.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
