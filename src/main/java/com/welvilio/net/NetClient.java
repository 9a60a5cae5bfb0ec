package com.welvilio.net;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.core.AgentConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The agent's HTTP client (plain HttpURLConnection): GET for the get-ip address, POST for config and uploads.
 */
public final class NetClient {

    private static final NetClient INSTANCE = new NetClient();

    private NetClient() {
    }

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public NetResponse get(String url) throws IOException {
        return execute("GET", url, null, null);
    }

    /**
     * POSTs the body gzipped ("Content-Encoding: gzip").
     */
    public NetResponse post(String url, byte[] body, Map<String, String> headers) throws IOException {
        return execute("POST", url, ActivityTracker.gzipBytes(body), headers);
    }

    private NetResponse execute(String method, String url, byte[] body, Map<String, String> headers) throws IOException {
        int timeout = AgentConfig.getInstance().getHttpTimeoutMs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("Content-Encoding", "gzip");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = readAll(in);
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding()) && data.length > 0) {
                data = ActivityTracker.gunzipBytes(data);
            }
            return new NetResponse(status, data);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
