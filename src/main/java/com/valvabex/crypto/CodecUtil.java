/*
 * Converts between hex strings, byte arrays and a Base64-style text; the crypto classes pass their
 * intermediate values around as lowercase hex.
 */
package com.valvabex.crypto;

public class CodecUtil {

	public static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public final static char[] hexDigits = "0123456789abcdef".toCharArray();

	/**
	 * Reads two hex digits per byte, high digit first, so the input needs an even length; "0aff"
	 * gives {0x0a, 0xff}.
	 */
	public static byte[] hexToBytes(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		char[] hexChars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int v = bytes[i] & 0xFF;
			hexChars[i * 2] = hexDigits[v >>> 4];
			hexChars[i * 2 + 1] = hexDigits[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Each group of three hex digits (12 bits) becomes two alphabet characters, e.g. "fff" is
	 * 4095, giving indexes 63 and 63. A leftover one or two digits is shifted into one or two more
	 * characters, and '=' pads the output to a multiple of four.
	 */
	public static String hexToBase64(String hex) {
		StringBuilder b64 = new StringBuilder();
		int i = 0;
		for (; i + 3 <= hex.length(); i += 3) {
			int num = Integer.parseInt(hex.substring(i, i + 3), 16);
			b64.append(alphabet[num >> 6]);
			b64.append(alphabet[num & 63]);
		}
		if (i + 1 == hex.length()) {
			int num = Integer.parseInt(hex.substring(i, i + 1), 16);
			b64.append(alphabet[num << 2]);
		} else if (i + 2 == hex.length()) {
			int num = Integer.parseInt(hex.substring(i, i + 2), 16);
			b64.append(alphabet[num >> 2]);
			b64.append(alphabet[(num & 3) << 4]);
		}
		while ((b64.length() & 3) > 0) {
			b64.append('=');
		}
		return b64.toString();
	}

	/**
	 * Emits two lowercase hex digits per char from its code point, e.g. 'A' (65) gives d=4, m=1,
	 * "41".
	 */
	public static String stringToHex(String oStr) {
		StringBuilder hexSb = new StringBuilder();
		String hexDigit = "0123456789abcdef";
		for (int i = 0; i < oStr.length(); i++) {
			int it = oStr.codePointAt(i);
			int m = it % 16;
			int d = (it - m) / 16;
			hexSb.append(hexDigit.substring(d, d + 1)).append("").append(hexDigit.substring(m, m + 1));
		}
		return hexSb.toString();
	}

}
