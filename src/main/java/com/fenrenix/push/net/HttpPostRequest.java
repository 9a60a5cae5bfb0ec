package com.fenrenix.push.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步的表单POST请求，调用post()返回时回调已执行完毕
 */
public class HttpPostRequest {

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private static final int READ_TIMEOUT = 30 * 1000;

	private final String url;

	private final HttpCallback callback;

	public HttpPostRequest(String url, HttpCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	public void send(List<NameValuePair> params) {
		post(params);
	}

	public void post(List<NameValuePair> params) {
		int status = -1;
		String body = null;
		Exception error = null;
		HttpURLConnection conn = null;
		try {
			byte[] data = encode(params).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				body = read(conn.getInputStream());
			} else {
				error = new Exception("http status " + status + ": " + read(conn.getErrorStream()));
			}
		} catch (Exception e) {
			error = e.getMessage() != null ? e : new Exception(e.toString(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (error == null) {
			callback.requestSuccess(body);
		} else {
			callback.requestError(status, error);
		}
	}

	private static String encode(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws Exception {
		if (in == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}
}
