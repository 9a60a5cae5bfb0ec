/*
 * RC4 stream cipher over hex strings: the constructor runs the key schedule, and process XORs data
 * with the keystream, so the same call both encrypts and decrypts.
 */
package com.valvabex.crypto;

class Rc4 {

	private byte[] sbox;
	/**
	 * Keystream indexes are kept between process calls, so successive calls continue one stream
	 * instead of restarting it.
	 */
	private int i, j;

	Rc4(String key) {
		initKey(key);
	}

	private void initKey(String key) {
		byte[] keyBytes = CodecUtil.hexToBytes(key);
		sbox = new byte[256];
		for (int i = 0; i < 256; i++) {
			sbox[i] = (byte) i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + ByteUtil.toUnsigned(sbox[i]) + ByteUtil.toUnsigned(keyBytes[i % keyBytes.length])) % 256;
			int temp = ByteUtil.toUnsigned(sbox[i]);
			sbox[i] = sbox[j];
			sbox[j] = (byte) temp;
		}
		i = 0;
		j = 0;
	}

	public String process(String hex) {
		byte[] data = CodecUtil.hexToBytes(hex);
		byte[] cipher = new byte[data.length];
		for (int k = 0; k < data.length; k++) {
			i = (i + 1) % 256;
			j = (j + ByteUtil.toUnsigned(sbox[i])) % 256;
			byte temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;
			byte rb = sbox[(ByteUtil.toUnsigned(sbox[i]) + ByteUtil.toUnsigned(sbox[j])) % 256];
			cipher[k] = (byte) (data[k] ^ rb);
		}
		return CodecUtil.bytesToHex(cipher);
	}

}
