/*
 * Gzip-compresses a byte array in memory and returns null or empty input unchanged; finish() runs
 * before the buffer is read so that the gzip trailer is included.
 */
package com.a.a.d.http;

import com.a.a.d.config.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
	public static byte[] compress(byte[] bytes) throws IOException {
		byte[] out = bytes;
		if (bytes != null && bytes.length != 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(baos);
			gzip.write(bytes);
			gzip.finish();
			out = baos.toByteArray();
			NetworkUtils.close(gzip);
			NetworkUtils.close(baos);
		}

		return out;
	}
}
