/*
 * Builds and posts a report. buildPayload reserves four bytes, writes a length-prefixed header
 * built from the current time, DataCollector2.getIp() and fixed text, then appends the caller's
 * payload. send patches the total length into the reserved bytes, optionally gzips the body and
 * POSTs it to Config.suffix. The callback gets onSuccess for status 200 or 400 and onFailure(null)
 * in every other case.
 */
package com.a.a.d.http;

import com.a.a.config.ConfigManager2;
import com.brirolin.sdk.util.Logger;
import com.brirolin.sdk.util.TimeUtils;
import com.a.a.d.config.Config;
import com.a.a.d.http.callback.ResponseCallback;
import com.a.a.device.DataCollector2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class ReportSender {

	/**
	 * Packs count into four big-endian bytes, the high 16 bits first and then the low 16 bits. For
	 * example, 70000 (0x00011170) becomes 00 01 11 70.
	 */
	public static byte[] encodeLength(int count) {
		byte[] result = null;
		StringBuilder sb = new StringBuilder();
		sb.append((char) ((0xffff0000 & count) >> 16));
		sb.append((char) (0xffff & count));
		// each char as its two UTF-16BE bytes, by hand: the encoder would replace a lone surrogate half
		result = new byte[4];
		for (int i = 0; i < 2; i++) {
			result[2 * i] = (byte) (sb.charAt(i) >> 8);
			result[2 * i + 1] = (byte) sb.charAt(i);
		}
		return result;
	}

	private byte[] buildPayload(byte[] payload) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// These four zero bytes hold the place of the total length, which send writes in
		// afterwards.
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(0);
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("");
			sb.append("");
			sb.append(TimeUtils.currentTimeMillis());
			sb.append("");
			sb.append("");
			sb.append("");
			sb.append(DataCollector2.getIp());
			sb.append("");
			sb.append("");
			sb.append("");
			sb.append("1");

			sb.append("");
			// The prefix counts chars while the header bytes use the platform default charset, so
			// the two agree only when every char encodes to one byte.
			out.write(encodeLength(sb.toString().length()));
			out.write(sb.toString().getBytes());
			out.write(payload);
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return out.toByteArray();
	}


	public void send(byte[] payload,final ResponseCallback callback) {
		byte[] upStream = buildPayload(payload);
		// The length covers the whole buffer, these four bytes included. For example, 4 reserved
		// bytes + a 4-byte header length + a 30-byte header + a 100-byte payload gives 138.
		byte[] lengthByte = encodeLength(upStream.length);
		upStream[0] = lengthByte[0];
		upStream[1] = lengthByte[1];
		upStream[2] = lengthByte[2];
		upStream[3] = lengthByte[3];
		ArrayList<String> resp = null;
		try {
			HttpClientManager connection = new HttpClientManager();
			connection.initClient();
			Map<String, Object> header = new HashMap<String, Object>();
			header.put("Content-Type", "application/json");
			header.put("Accept", "*/*");
			header.put("Connection", "Close");
			// Compression runs after the length is patched in, so that length describes the
			// uncompressed body.
			if (ConfigManager2.isGzip()) {
				try {
					upStream = GzipUtil.compress(upStream);
					header.put("Content-Encoding", "gzip");
				} catch (IOException e) {
					// the body is sent uncompressed
				}
			}
			resp = connection.execute("POST", Config.suffix, upStream, header,
					new HttpClientManager.ResponseParser<ArrayList<String>>() {
						@Override
						public ArrayList<String> parse(final HttpEntity entity, final int code) {
							return parseResponse(entity, code);
						}

						ArrayList<String> parseResponse(final HttpEntity entity, final int code) {
							Logger.debug("", "HttpResponseContentHandler code " + code);
							// Status 400 counts as success along with 200, while the other
							// accepted codes, such as 204 or 500, go to onFailure.
							if (code == 200 || code == 400) {
								callback.onSuccess();
							} else {
								Logger.debug("", "Http error code fail");
								callback.onFailure(null);
							}
							return null;
						}
					});

		} catch (Exception ex) {
			// HttpException from a rejected status or an I/O error ends up here and is reported as
			// onFailure(null) as well.
			Logger.debug("", "Http exception fail");
			callback.onFailure(null);
		}
	}
}
