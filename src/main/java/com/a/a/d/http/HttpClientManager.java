/*
 * Sends one GET or POST through an Apache DefaultHttpClient and hands the response entity and
 * status code to a caller-supplied ResponseParser. initClient must run before execute, because
 * execute uses the client field directly. execute shuts the connection manager down in its finally
 * block, so an instance is good for only one request, and ReportSender builds a new one for each
 * send. Rejected statuses and I/O failures all surface as HttpException.
 */
package com.a.a.d.http;

import com.brirolin.sdk.util.Logger;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientManager {

	private DefaultHttpClient httpClient = null;
	
	public void initClient() {
		// The client is created only once; a later call keeps the existing client even after its
		// connection manager has been shut down.
		if (httpClient == null) {
			HttpClientFactory manager = new HttpClientFactory();
			httpClient = manager.createClient(HttpClientManager.connectTimeout, HttpClientManager.socketTimeout);
		}
	}
	private static int connectTimeout = 10000;
	private static int socketTimeout = 10000;
	/**
	 * The method name is matched case-insensitively, and anything other than GET or POST throws
	 * HttpException before any request is built.
	 */
	public <T> T execute(String method, String url, byte[] data, Map<String, Object> header,
			final ResponseParser<T> responseParser) throws HttpException {
		HttpUriRequest request = null;
		if ("GET".equalsIgnoreCase(method)) {
			request = buildGetRequest(url, header);
		} else if ("POST".equalsIgnoreCase(method)) {
			request = buildPostRequest(url, data, header);
		} else {
			throw new HttpException(String.format(Locale.getDefault(), "不支持（％s）的HTTP方法。", method));
		}

		try {
			return (T) this.httpClient.execute(request, new ResponseHandler<T>() {
				@Override
				public T handleResponse(HttpResponse response) throws IOException {
					int statusCode = response.getStatusLine().getStatusCode();
					// Statuses 200, 204, 400, 403, 408, 500 and 503 go to the parser, so the
					// parser sees error codes too. Any other status, such as 404, throws
					// IllegalStateException, which is rethrown below as HttpException.
					if (statusCode != 200 && statusCode != 204 && statusCode != 400 && statusCode != 403
							&& statusCode != 408 && statusCode != 500 && statusCode != 503) {
						throw new IllegalStateException(String.format(Locale.getDefault(),
								"状态代码不是200。状态的实际代码是％s。", String.valueOf(statusCode)));
					} else {
						HttpEntity entity = response.getEntity();
						Object result = responseParser.parse(entity, statusCode);
						if (entity != null) {
							// The entity is consumed only after parsing, so the parser has to read
							// the content inside parse and not keep it for later.
							entity.consumeContent();
						}
						return (T) result;
					}
				}
			});
		} catch (IllegalStateException ex) {
			throw new HttpException("有一个在HTTP请求的发送时间错误。", ex);
		} catch (ClientProtocolException ex) {
			throw new HttpException("有一个在HTTP请求的发送时间错误。", ex);
		} catch (IOException ex) {
			throw new HttpException("有一个在HTTP请求的发送时间错误。", ex);
		} finally {
			// abort runs on success and on failure alike; request cannot be null here because
			// unsupported methods already threw before the try.
			request.abort();
			if (this.httpClient != null && this.httpClient.getConnectionManager() != null) {
				this.httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * The entity may be null, and the value returned here becomes the result of execute.
	 */
	public interface ResponseParser<T> {
		T parse(HttpEntity entity, int statusCode);
	}

	private HttpUriRequest buildGetRequest(String url, Map<String, Object> header) {
		Logger.verbose("HttpClientManager", "doGetRequest: " + url);
		HttpGet request = new HttpGet(url);
		if (header != null) {
			Entry<String, Object> headerEntry = null;
			for (Iterator<Entry<String, Object>> iterator = header.entrySet().iterator(); iterator.hasNext();) {
				headerEntry = iterator.next();
				// Header values are cast to String, so a value of any other type throws
				// ClassCastException.
				request.addHeader(headerEntry.getKey(), (String)headerEntry.getValue());
			}
		}
		return request;
	}

	private HttpUriRequest buildPostRequest(String url, byte[] data, Map<String, Object> header) {
		Logger.verbose("HttpClientManager", "doPostRequest: " + url);
		HttpPost request = new HttpPost(url);
		Entry<String, Object> headerEntry;
		if (header != null) {
			for (Iterator<Entry<String, Object>> iterator = header.entrySet().iterator(); iterator.hasNext();) {
				headerEntry = iterator.next();
				request.addHeader(headerEntry.getKey(), (String)headerEntry.getValue());
			}
		}
		try {
			// A null data array throws NullPointerException here, while an empty array is sent as
			// an empty UTF-8 string entity.
			if (data.length == 0) {
				request.setEntity(new StringEntity("", "UTF-8"));
			} else {
				request.setEntity(new ByteArrayEntity(data));
			}
		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		return request;
	}
}
