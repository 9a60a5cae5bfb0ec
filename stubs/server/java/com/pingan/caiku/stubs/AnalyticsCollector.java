// Stand-in for the analytics SDK's (com.a.a / com.brirolin) collector server: GET /config answers the SDK config
// (ver, trigger, gzip, logmax, wifionly, backstage) that tests set; POST /upload takes the SDK's binary batches
// ([total len][header len][header][len][DES(record)]..., optionally gzipped), decrypts and stores each record.
package com.pingan.caiku.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class AnalyticsCollector {
    private final String desKey;
    private final Map<String, Integer> config = new LinkedHashMap<>();
    private final List<Map<String, String>> records = new ArrayList<>();
    private final List<String> uploadHeaders = new ArrayList<>();
    private int version = 1;
    private int configRequests;
    private int port;
    private HttpServer server;

    /** @param desKey the DES key the SDK encrypts records with (the app's {@code Config.desKey}) */
    public AnalyticsCollector(String desKey) {
        this.desKey = desKey;
    }

    /** Starts on an ephemeral port of 127.0.0.1, or again on the same port after {@link #stop()}. */
    public synchronized AnalyticsCollector start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config", this::config);
        server.createContext("/upload", this::upload);
        server.start();
        port = server.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    /** Sets one config value ("trigger", "gzip", "logmax", "wifionly", "backstage"); each change is a new "ver". */
    public synchronized void setConfig(String key, int value) {
        config.put(key, value);
        version++;
    }

    public synchronized int configRequests() {
        return configRequests;
    }

    /** Records received so far (key → value, in the SDK's order), optionally only those of type {@code t}. */
    public synchronized List<Map<String, String>> records(String t) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : records) {
            if (t == null || t.equals(r.get("t"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** The plain header (time, device IP, "1") of each accepted upload. */
    public synchronized List<String> uploadHeaders() {
        return new ArrayList<>(uploadHeaders);
    }

    private void config(HttpExchange ex) throws IOException {
        String body;
        synchronized (this) {
            configRequests++;
            StringBuilder sb = new StringBuilder("{\"ver\":\"").append(version).append('"');
            for (Map.Entry<String, Integer> e : config.entrySet()) {
                sb.append(",\"").append(e.getKey()).append("\":").append(e.getValue());
            }
            body = sb.append('}').toString();
        }
        answer(ex, "GET".equals(ex.getRequestMethod()) ? 200 : 405, body.getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            answer(ex, 405, new byte[0]);
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        List<Map<String, String>> batch = new ArrayList<>();
        String header;
        try {
            if (readInt(body, 0) != body.length) {
                throw new IOException("total length " + readInt(body, 0) + " != " + body.length);
            }
            int headerLength = readInt(body, 4);
            header = new String(body, 8, headerLength, StandardCharsets.US_ASCII);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8))));
            for (int pos = 8 + headerLength; pos < body.length;) {
                int length = readInt(body, pos);
                String record = new String(cipher.doFinal(body, pos + 4, length), StandardCharsets.UTF_8);
                pos += 4 + length;
                Map<String, String> fields = new LinkedHashMap<>();
                for (String pair : record.split("\u0001")) {
                    int sep = pair.indexOf('\u0002');
                    fields.put(pair.substring(0, sep), pair.substring(sep + 1));
                }
                batch.add(fields);
            }
        } catch (Exception e) {
            answer(ex, 400, new byte[0]);
            return;
        }
        synchronized (this) {
            uploadHeaders.add(header);
            records.addAll(batch);
        }
        answer(ex, 200, new byte[0]);
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
