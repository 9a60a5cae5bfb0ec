package com.valvabex.crypto;

import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;

public class XorCipher {
	private static final int[] key;

	static {
		// 生产环境密钥为占位值
		key = ConfigManager.getInstance().getAppEnv() == Env.PRD ? new int[] { 0, 0, 0, 0, 0, 0, 0, 0 }
				: new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
	}

	/**
	 * Output is the data XORed with key[i % 8], plus four bytes, each being the XOR of all
	 * plaintext bytes combined with key[0..3]; null input gives null.
	 */
	public static byte[] xorEncode(byte[] data) {

		byte[] datas = null;

		if (data == null)
			return null;

		int length = data.length;

		try {
			datas = new byte[length + 4];

			byte crc = 0;

			for (int i = 0; i < length; i++) {
				datas[i] = (byte) (data[i] ^ key[i % 8]);
				crc = (byte) (crc ^ (data[i]));
			}

			datas[length + 0] = (byte) (crc ^ (key[0]));
			datas[length + 1] = (byte) (crc ^ (key[1]));
			datas[length + 2] = (byte) (crc ^ (key[2]));
			datas[length + 3] = (byte) (crc ^ (key[3]));

		} catch (Exception e) {
		}

		return datas;

	}

	/**
	 * Un-XORs the whole array with the key and folds every resulting byte into one checksum byte.
	 * It returns the bytes only when the four checksum bytes, as uppercase hex, match md5s
	 * ignoring case; otherwise it returns null, as it does for input shorter than four bytes.
	 */
	public static byte[] xorDecode(byte[] data, String md5s) {

		if (data == null || data.length < 4)
			return null;

		int length = data.length;

		byte[] datas;
		try {
			datas = new byte[length];

			for (int i = 0; i < length; i++) {
				datas[i] = (byte) (data[i] ^ key[i % 8]);
			}

			byte crc = 0;

			for (int i = 0; i < length; i++) {
				crc = (byte) (crc ^ datas[i]);
			}

			String md5_4Byte = toHex(new byte[] { (byte) (crc ^ key[0]), (byte) (crc ^ key[1]), (byte) (crc ^ key[2]),
					(byte) (crc ^ key[3]) });

			if (!md5_4Byte.equalsIgnoreCase(md5s)) {
				datas = null;
			}

		} catch (Exception e) {
			datas = null;
		}

		return datas;

	}

	/**
	 * Prefixing "00" and keeping the last two chars gives two digits for small values and trims
	 * the ffffff sign extension of negative bytes, e.g. -1 gives "FF"; null or empty input returns
	 * null.
	 */
	public static String toHex(byte[] data) {
		String tmpStr = null;
		if (data != null && data.length > 0) {

			StringBuilder sb = new StringBuilder();

			for (int i = 0, size = data.length; i < size; i++) {

				String tmp = "00" + Integer.toHexString(data[i]);
				sb.append(tmp.substring(tmp.length() - 2, tmp.length()));
			}
			tmpStr = sb.toString().toUpperCase();
		}

		return tmpStr;
	}
}
