package com.pingan.caiku.stubs;

/*
 * Stand-in for the mpush push gateway that the push SDK com.fenrenix talks to (MPUSH_GATEWAY,
 * PushUtil.getGatewayUrl): the HTTP API (/api/q/a, /api/statis, /api/dv/.., /api/s/..) and the TCP long
 * connection (4-byte length frames, plain "aes,ack|||<deviceId>" handshake, then AES-CBC frames of
 * type byte + protobuf Pb.Msg/Pb.Ping/Pb.Ack). In memory, on 127.0.0.1 with ephemeral ports.
 * It makes its own RSA key pair, signs the messages it sends ("dna", SHA1withRSA over
 * title + content + app id) and hands out the public key wrapped the way PublicKeyStore holds it.
 */

import com.fenrenix.protobuf.ByteString;
import com.fenrenix.push.service.AesCrypto;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.service.pb.Pb$Ack;
import com.fenrenix.push.service.pb.Pb$Msg;
import com.fenrenix.push.service.pb.Pb$Msg$Type;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushGateway {

    /** What the gateway knows about one device (one push id). */
    public static final class Device {
        public final String id;
        public volatile String app;
        public final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final Set<String> noPushStyles = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final Set<String> screens = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final Map<String, String> aliases = new ConcurrentHashMap<>();
        public final Map<String, Boolean> ignore = new ConcurrentHashMap<>();
        public final Map<String, String> info = new ConcurrentHashMap<>();
        public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        public final List<String> uninstalled = new CopyOnWriteArrayList<>();
        public final List<String> readIds = new CopyOnWriteArrayList<>();
        public final List<String> viewIds = new CopyOnWriteArrayList<>();
        public final Map<String, String> showStates = new ConcurrentHashMap<>();
        public final List<String> acks = new CopyOnWriteArrayList<>();
        public final List<Long> pings = new CopyOnWriteArrayList<>();
        public final AtomicInteger logins = new AtomicInteger();
        /** Messages sent and not yet acked, by id: sent again at the next login. */
        final Map<String, Pb$Msg> unacked = Collections.synchronizedMap(new LinkedHashMap<String, Pb$Msg>());

        Device(String id) {
            this.id = id;
        }
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Every request path received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final KeyPair keyPair;
    private final HttpServer http;
    private final ServerSocket tcp;
    private final AtomicInteger nextId = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean down;

    private PushGateway() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keyPair = gen.generateKeyPair();
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        tcp = new ServerSocket(0, 50, lo);
        http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        http.createContext("/api/", this::handle);
        http.start();
        Thread t = new Thread(this::acceptLoop, "push-gateway-accept");
        t.setDaemon(true);
        t.start();
    }

    public static PushGateway start() {
        try {
            return new PushGateway();
        } catch (Exception e) {
            throw new IllegalStateException("push gateway failed to start", e);
        }
    }

    /** Value for PushUtil.gatewayUrlOverride. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * The public key as PublicKeyStore holds it: Base64(AES(token, Base64(X.509 key))), where token is
     * the SDK's MessageFilter.secretKey (the same frame crypto as the long connection).
     */
    public String wrappedPublicKey(String token) {
        try {
            byte[] x509 = Base64.getEncoder().encode(keyPair.getPublic().getEncoded());
            return Base64.getEncoder().encodeToString(encrypt(token, x509));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Device device(String id) {
        return devices.get(id);
    }

    /** While down, HTTP answers 503 and the TCP side drops every connection. */
    public void setDown(boolean down) {
        this.down = down;
        if (down) {
            for (Session s : sessions.values()) {
                s.close();
            }
        }
    }

    public void stop() {
        down = true;
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions.values()) {
            s.close();
        }
    }

    /**
     * Sends a message to a device for the app package {@code packageName}. Fills in {@code id} and
     * {@code app} (the app id the device registered with) when absent, and signs it ({@code dna})
     * unless it already carries a signature. Messages to an app that ignores push are not sent.
     * Returns the message id; it is sent when the device is (or next gets) connected, until acked.
     */
    public String send(String deviceId, String packageName, JSONObject message) {
        try {
            Device d = devices.get(deviceId);
            if (d == null) {
                throw new IllegalArgumentException("unknown device " + deviceId);
            }
            if (!message.has("id")) {
                message.put("id", "msg" + nextId.incrementAndGet());
            }
            if (!message.has("app")) {
                message.put("app", d.app);
            }
            if (!message.has("dna")) {
                message.put("dna", sign(message.optString("title") + message.optString("content")
                        + message.getString("app")));
            }
            String id = message.getString("id");
            if (Boolean.TRUE.equals(d.ignore.get(message.getString("app")))) {
                return id;
            }
            Pb$Msg msg = Pb$Msg.newBuilder().setId(id).setApp(packageName).setTp(Pb$Msg$Type.TXT)
                    .setD(ByteString.copyFromUtf8(message.toString())).setCt(System.currentTimeMillis()).build();
            d.unacked.put(id, msg);
            Session s = sessions.get(deviceId);
            if (s != null) {
                s.write(0, msg.toByteArray());
            }
            return id;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a server heartbeat Ping{seq}; the client answers Ping{seq+1}. */
    public void ping(String deviceId, long seq) throws Exception {
        Session s = sessions.get(deviceId);
        if (s == null) {
            throw new IOException("device not connected: " + deviceId);
        }
        s.write(1, Pb.Ping.newBuilder().setSeq(seq).setCt(System.currentTimeMillis()).build().toByteArray());
    }

    public boolean isConnected(String deviceId) {
        return sessions.containsKey(deviceId);
    }

    private String sign(String text) throws Exception {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(keyPair.getPrivate());
        s.update(text.getBytes());
        return Base64.getEncoder().encodeToString(s.sign());
    }

    // ---- frame crypto: IV(16) + AES/CBC/PKCS5Padding with key MD5(token + AesCrypto suffix) ----

    private static SecretKeySpec key(String token) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return new SecretKeySpec(md.digest((token + AesCrypto.decodeBase64String).getBytes()), "AES");
    }

    private byte[] encrypt(String token, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key(token), new IvParameterSpec(iv));
        byte[] body = c.doFinal(data);
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    private static byte[] decrypt(String token, byte[] data) throws Exception {
        if (data.length <= 16) {
            throw new IOException("short frame");
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key(token), new IvParameterSpec(data, 0, 16));
        return c.doFinal(data, 16, data.length - 16);
    }

    // ---- TCP long connection ----

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                if (down) {
                    socket.close();
                    continue;
                }
                Thread t = new Thread(() -> serve(socket), "push-gateway-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private final class Session {
        final String deviceId;
        final Socket socket;
        final DataOutputStream out;

        Session(String deviceId, Socket socket) throws IOException {
            this.deviceId = deviceId;
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void write(int type, byte[] proto) throws Exception {
            byte[] packet = new byte[proto.length + 1];
            packet[0] = (byte) type;
            System.arraycopy(proto, 0, packet, 1, proto.length);
            byte[] frame = encrypt(deviceId, packet);
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
        }

        void close() {
            sessions.remove(deviceId, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readFrame(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length <= 0 || length > 4 * 1024 * 1024) {
            throw new IOException("bad frame length " + length);
        }
        byte[] frame = new byte[length];
        in.readFully(frame);
        return frame;
    }

    private void serve(Socket socket) {
        Session session = null;
        try {
            socket.setSoTimeout(10 * 60 * 1000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String hello = new String(readFrame(in), StandardCharsets.UTF_8);
            int sep = hello.indexOf("|||");
            if (sep < 0 || !hello.substring(0, sep).contains("aes")) {
                throw new IOException("bad handshake: " + hello);
            }
            Device d = devices.get(hello.substring(sep + 3));
            if (d == null) {
                throw new IOException("unknown device: " + hello);
            }
            session = new Session(d.id, socket);
            Session old = sessions.put(d.id, session);
            if (old != null) {
                old.close();
            }
            d.logins.incrementAndGet();
            List<Pb$Msg> pending;
            synchronized (d.unacked) {
                pending = new ArrayList<>(d.unacked.values());
            }
            for (Pb$Msg m : pending) {
                session.write(0, m.toByteArray());
            }
            while (!down) {
                byte[] packet = decrypt(d.id, readFrame(in));
                byte[] proto = new byte[packet.length - 1];
                System.arraycopy(packet, 1, proto, 0, proto.length);
                if (packet[0] == 2) {
                    String id = Pb$Ack.parseFrom(proto).getId();
                    d.unacked.remove(id);
                    d.acks.add(id);
                } else if (packet[0] == 1) {
                    d.pings.add(Pb.Ping.parseFrom(proto).getSeq());
                } else {
                    throw new IOException("unexpected packet type " + packet[0]);
                }
            }
        } catch (Exception e) {
            // connection ends
        } finally {
            if (session != null) {
                session.close();
            } else {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---- HTTP API ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            if (down) {
                reply(ex, 503, "gateway down");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "POST only");
                return;
            }
            Map<String, List<String>> form = parseForm(ex.getRequestBody());
            String[] p = path.substring(1).split("/");
            String answer = route(p, form);
            if (answer == null) {
                reply(ex, 404, "no such api: " + path);
            } else {
                reply(ex, 200, answer);
            }
        } catch (Exception e) {
            reply(ex, 400, String.valueOf(e.getMessage()));
        }
    }

    private Device dev(String id) {
        return devices.computeIfAbsent(id, Device::new);
    }

    /** p = path parts without the leading "/": ["api", ...]. Returns null for an unknown path. */
    private String route(String[] p, Map<String, List<String>> f) throws Exception {
        int n = p.length;
        if (n == 4 && p[1].equals("q") && p[2].equals("a")) {            // #1 /api/q/a/{dev}
            Device d = dev(p[3]);
            d.app = one(f, "app");
            return "127.0.0.1:" + tcp.getLocalPort();
        }
        if (n == 3 && p[1].equals("statis")) {                            // #3, #4 /api/statis/{dev}
            Device d = dev(p[2]);
            for (Map.Entry<String, List<String>> e : f.entrySet()) {
                d.info.put(e.getKey(), e.getValue().get(0));
            }
            return new JSONObject(d.info).toString();
        }
        if (n == 4 && p[1].equals("statis")) {                            // #2 /api/statis/{dev}/{app}
            Device d = dev(p[2]);
            for (Map.Entry<String, List<String>> e : f.entrySet()) {
                d.info.put(e.getKey(), e.getValue().get(0));
            }
            d.info.put("basic", p[3]);
            return new JSONObject(d.info).toString();
        }
        if (n >= 4 && p[1].equals("dv")) {
            Device d = dev(p[2]);
            if (n == 4 && p[3].equals("tag")) {                           // #5
                return toggle(d.tags, all(f, "tag"), "1".equals(one(f, "off")));
            }
            if (n == 4 && p[3].equals("nopush")) {                        // #6
                return toggle(d.noPushStyles, all(f, "nopush"), "1".equals(one(f, "off")));
            }
            if (n == 4 && p[3].equals("uninstall")) {                     // #11
                d.uninstalled.addAll(all(f, "appname"));
                return new JSONObject().put("uninstalled", new JSONArray(d.uninstalled)).toString();
            }
            if (n == 5 && p[3].equals("alias")) {                         // #7 /api/dv/{dev}/alias/{app}
                String alias = one(f, "alias");
                if (alias == null || alias.isEmpty()) {
                    d.aliases.remove(p[4]);
                } else {
                    d.aliases.put(p[4], alias);
                }
                return new JSONObject().put("alias", d.aliases.getOrDefault(p[4], "")).toString();
            }
            if (n == 5 && p[3].equals("screen")) {                        // #10 /api/dv/{dev}/screen/{app}
                d.screens.clear();
                d.screens.addAll(all(f, "screen"));
                synchronized (d.screens) {
                    return new JSONObject().put("screen", new JSONArray(d.screens)).toString();
                }
            }
            if (n == 5 && p[4].equals("ignore")) {                        // #8 /api/dv/{dev}/{app}/ignore
                d.ignore.put(p[3], "1".equals(one(f, "ignore")));
                return new JSONObject().put("ignore", d.ignore.get(p[3])).toString();
            }
            if (n == 5 && p[4].equals("authsms")) {                       // #9 /api/dv/{dev}/{app}/authsms
                String mobile = one(f, "mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return new JSONObject().put("err", "invalid mobile").toString();
                }
                String code = String.format("%06d", random.nextInt(1000000));
                d.smsCodes.put(mobile, code);
                return new JSONObject().put("code", code).toString();
            }
            return null;
        }
        if (n >= 4 && p[1].equals("s")) {
            Device d = dev(p[3]);
            if (n == 4 && p[2].equals("read")) {                          // #12 /api/s/read/{dev}
                d.readIds.addAll(all(f, "msgid"));
                return new JSONObject().put("read", d.readIds.size()).toString();
            }
            if (n == 4 && p[2].equals("view")) {                          // #13 /api/s/view/{dev}
                d.viewIds.addAll(all(f, "msgid"));
                return new JSONObject().put("view", d.viewIds.size()).toString();
            }
            if (n == 5 && p[2].equals("show")) {                          // #14 /api/s/show/{dev}/{msgId}
                d.showStates.put(p[4], String.valueOf(one(f, "state")));
                return new JSONObject().put(p[4], d.showStates.get(p[4])).toString();
            }
        }
        return null;
    }

    private static String toggle(Set<String> set, List<String> values, boolean remove) {
        if (remove) {
            set.removeAll(values);
        } else {
            set.addAll(values);
        }
        synchronized (set) {
            return String.join(",", set);
        }
    }

    private static String one(Map<String, List<String>> f, String key) {
        List<String> v = f.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static List<String> all(Map<String, List<String>> f, String key) {
        List<String> v = f.get(key);
        return v == null ? Collections.<String>emptyList() : v;
    }

    private static Map<String, List<String>> parseForm(InputStream body) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int r; (r = body.read(b)) > 0; ) {
            buf.write(b, 0, r);
        }
        Map<String, List<String>> form = new LinkedHashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return form;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }
}
