package com.pingan.caiku.stubs;

/*
 * Stand-in for the hybrid plugin SDK's servers (com.valvabex):
 *  - the SDK gateway (ConfigManager.allUrl): POST JSON, dispatched on "serviceCode":
 *    auth_plugin_module (host permission), auth_merchant (issues access/refresh tokens for a user),
 *    exchange_token (refresh_token grant, rotates the refresh token), oauth_token_exchange_token_new
 *    (access token by account relation);
 *  - the plugin package host (ConfigManager.urlBaseOverride = urlBase()): the list of published plugins,
 *    one manifest per plugin (latest version) and the 7z packages, at the paths PluginCheck uses:
 *    GET <base>/plugins, <base>/plugins/<id>/manifest.json, <base>/plugins/<id>/<version>/<id>.7z.
 * In memory, on 127.0.0.1 with an ephemeral port. Packages are the 7z archives a test builds with sevenZ().
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginGateway {

    /** One published version of a plugin. */
    public static final class Release {
        public final String pluginId;
        public final String version;
        public final String frameVersion;
        final byte[] archive;
        public volatile int downloads;

        Release(String pluginId, String version, String frameVersion, byte[] archive) {
            this.pluginId = pluginId;
            this.version = version;
            this.frameVersion = frameVersion;
            this.archive = archive;
        }
    }

    /** Tokens issued to one user (key: mid, else ckToken of the business data). */
    public static final class Grant {
        public final String user;
        public volatile String accessToken;
        public volatile String refreshToken;

        Grant(String user) {
            this.user = user;
        }
    }

    /** pluginId → version → release */
    private final Map<String, Map<String, Release>> plugins = new ConcurrentHashMap<>();
    private final Map<String, Grant> grantsByUser = new ConcurrentHashMap<>();
    private final Map<String, Grant> grantsByRefresh = new ConcurrentHashMap<>();
    /** Devices that passed auth_plugin_module. */
    public final List<String> permittedDevices = new CopyOnWriteArrayList<>();
    /** Every request: "GET /path" or "POST serviceCode". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** When set, auth_plugin_module refuses with this message. */
    public volatile String permissionDenied;
    private final HttpServer http;

    private PluginGateway() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/gateway", this::gateway);
        http.createContext("/mobileh5rcs/", this::packages);
        http.start();
    }

    public static PluginGateway start() {
        try {
            return new PluginGateway();
        } catch (IOException e) {
            throw new IllegalStateException("plugin gateway failed to start", e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Value for ConfigManager.allUrl. */
    public String gatewayUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/gateway";
    }

    /** Value for ConfigManager.urlBaseOverride. */
    public String urlBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mobileh5rcs";
    }

    /** Publishes a version; the manifest then names the highest version. */
    public Release publish(String pluginId, String version, String frameVersion, byte[] archive) {
        Release release = new Release(pluginId, version, frameVersion, archive);
        plugins.computeIfAbsent(pluginId, k -> new ConcurrentHashMap<>()).put(version, release);
        return release;
    }

    public Release release(String pluginId, String version) {
        Map<String, Release> versions = plugins.get(pluginId);
        return versions == null ? null : versions.get(version);
    }

    public Grant grant(String user) {
        return grantsByUser.get(user);
    }

    /** Builds a 7z archive of the given files (relative path → content). */
    public static byte[] sevenZ(Map<String, byte[]> files) {
        try (SeekableInMemoryByteChannel channel = new SeekableInMemoryByteChannel()) {
            SevenZOutputFile out = new SevenZOutputFile(channel);
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(file.getKey());
                entry.setSize(file.getValue().length);
                out.putArchiveEntry(entry);
                out.write(file.getValue());
                out.closeArchiveEntry();
            }
            out.finish();
            return Arrays.copyOf(channel.array(), (int) channel.size());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Release latest(String pluginId) {
        Map<String, Release> versions = plugins.get(pluginId);
        if (versions == null || versions.isEmpty()) {
            return null;
        }
        Release best = null;
        for (Release r : versions.values()) {
            if (best == null || compareVersions(r.version, best.version) > 0) {
                best = r;
            }
        }
        return best;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].replaceAll("\\D", "0")) : 0;
            long q = i < y.length ? Long.parseLong(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private void packages(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/mobileh5rcs".length());
        requests.add("GET " + path);
        String[] parts = path.split("/");
        // "", "plugins", id, ...
        try {
            if (parts.length == 2 && "plugins".equals(parts[1])) {
                JSONArray list = new JSONArray();
                for (String id : new TreeMap<>(plugins).keySet()) {
                    list.put(manifest(latest(id)));
                }
                send(ex, 200, list.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (parts.length == 4 && "plugins".equals(parts[1]) && "manifest.json".equals(parts[3])) {
                Release r = latest(parts[2]);
                if (r != null) {
                    send(ex, 200, manifest(r).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (parts.length == 5 && "plugins".equals(parts[1]) && parts[4].equals(parts[2] + ".7z")) {
                Release r = release(parts[2], parts[3]);
                if (r != null) {
                    r.downloads++;
                    send(ex, 200, r.archive);
                    return;
                }
            }
        } catch (JSONException e) {
            send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "no such plugin resource".getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject manifest(Release r) throws JSONException {
        return new JSONObject().put("pluginId", r.pluginId).put("version", r.version).put("frameVersion", r.frameVersion);
    }

    private void gateway(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            JSONObject req = new JSONObject(read(ex.getRequestBody()));
            String code = req.optString("serviceCode");
            requests.add("POST " + code);
            if (req.optString("signData").isEmpty()) {
                answer = fail("1001", "签名为空");
            } else if ("auth_plugin_module".equals(code)) {
                answer = authPluginModule(req);
            } else if ("auth_merchant".equals(code)) {
                answer = authMerchant(req);
            } else if ("exchange_token".equals(code)) {
                answer = exchangeToken(req);
            } else if ("oauth_token_exchange_token_new".equals(code)) {
                answer = exchangeByRelation(req);
            } else {
                answer = fail("1009", "未知服务 " + code);
            }
        } catch (JSONException e) {
            answer = new JSONObject();
            try {
                answer.put("rCode", "1008").put("rMemo", "请求格式错误");
            } catch (JSONException ignored) {
            }
        }
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject authPluginModule(JSONObject req) throws JSONException {
        String deviceId = req.optString("deviceId");
        if (permissionDenied != null) {
            return fail("2001", permissionDenied);
        }
        if (deviceId.isEmpty() || !"android".equals(req.optString("platform"))) {
            return fail("1002", "设备信息不完整");
        }
        if (!permittedDevices.contains(deviceId)) {
            permittedDevices.add(deviceId);
        }
        return ok();
    }

    /** Issues (or re-issues) tokens for the user named in businessData. */
    private JSONObject authMerchant(JSONObject req) throws JSONException {
        String user = user(req.optString("businessData"));
        if (user == null) {
            return fail("1003", "缺少用户信息");
        }
        Grant grant = grantsByUser.computeIfAbsent(user, Grant::new);
        issue(grant);
        return tokens(grant);
    }

    private JSONObject exchangeToken(JSONObject req) throws JSONException {
        if (!"refresh_token".equals(req.optString("grantType"))) {
            return fail("1004", "不支持的授权方式");
        }
        Grant grant = grantsByRefresh.get(req.optString("refreshToken"));
        if (grant == null) {
            return fail("1005", "refreshToken无效");
        }
        issue(grant);
        return tokens(grant);
    }

    /** With checkRelFlag the user must already be related (an earlier auth_merchant). */
    private JSONObject exchangeByRelation(JSONObject req) throws JSONException {
        String user = user(req.optString("businessData"));
        if (user == null) {
            return fail("1003", "缺少用户信息");
        }
        Grant grant = grantsByUser.get(user);
        if (grant == null) {
            if (req.optBoolean("checkRelFlag")) {
                return fail("1006", "账户未关联");
            }
            grant = grantsByUser.computeIfAbsent(user, Grant::new);
        }
        issue(grant);
        return tokens(grant);
    }

    private void issue(Grant grant) {
        if (grant.refreshToken != null) {
            grantsByRefresh.remove(grant.refreshToken);
        }
        grant.accessToken = "AT-" + UUID.randomUUID();
        grant.refreshToken = "RT-" + UUID.randomUUID();
        grantsByRefresh.put(grant.refreshToken, grant);
    }

    private static String user(String businessData) {
        try {
            JSONObject json = new JSONObject(businessData);
            String user = json.optString("mid", json.optString("ckToken"));
            return user.isEmpty() ? null : user;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject tokens(Grant grant) throws JSONException {
        return ok().put("user", grant.user).put("accessToken", grant.accessToken).put("refreshToken", grant.refreshToken);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("rCode", "1000").put("rMemo", "成功");
    }

    private static JSONObject fail(String code, String memo) throws JSONException {
        return new JSONObject().put("rCode", code).put("rMemo", memo);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", code == 200 && body.length > 0 && body[0] != '{' && body[0] != '['
                ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
