/*
 * Builds an encrypted payload in two layers. The text is RSA-encrypted under the first key and
 * joined with a user id, that string is RC4-encrypted under a fresh random key, and the RC4 key is
 * RSA-encrypted under the second key. Both RSA steps throw IllegalStateException when encryption
 * fails or yields null.
 */
package com.valvabex.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CryptoUtil {

	private static byte[] rsaEncrypt(String text, BigInteger modulus, BigInteger exponent) {
		byte[] rsaBytes = null;
		try {
			SecureRandom random = new SecureRandom();
			RsaEncryptor encryptor = new RsaEncryptor();
			encryptor.init(modulus, exponent, random);
			byte[] data = text.getBytes();
			rsaBytes = encryptor.encrypt(data);
		} catch (Exception e) {
			throw new IllegalStateException("RSA encryption failed", e);
		}
		if (rsaBytes == null) {
			throw new IllegalStateException("RSA encryption failed");
		}
		return rsaBytes;
	}

	/**
	 * Only when the trailing marker is found past index 0 does it cut that marker and everything
	 * after it, and then drop the leading marker if the key starts with it; otherwise the key is
	 * returned unchanged.
	 */
	private static String stripKeyHeader(String key) {
		int p1 = key.indexOf("30818902818100");
		int p2 = key.lastIndexOf("0203010001");
		String keyHex = key;
		if (p2 > 0) {
			keyHex = key.substring(0, p2);
			if (p1 == 0) {
				keyHex = keyHex.substring("30818902818100".length());
			}
		}
		return keyHex;
	}

	private static String randomHex(int len) {
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = 0;
		}
		random.nextBytes(bytes);
		String hex = CodecUtil.bytesToHex(bytes);
		while (hex.length() < 16) {
			hex = "0" + hex;
		}
		return hex;
	}

	/**
	 * Writes the length's decimal digits as ASCII hex, then pads with zero bytes to 8 bytes, e.g.
	 * 141 becomes "313431" plus five "00", giving "3134310000000000".
	 */
	private static String lengthPrefix(int len) {
		StringBuilder sb = new StringBuilder(CodecUtil.stringToHex(len + ""));
		while (sb.length() < 16) {
			sb.append("00");
		}
		return sb.toString();
	}

	public static String encryptPayload(String text, String userIdHex, String m1Key, String m2Key) {
		m1Key = stripKeyHeader(m1Key);
		m2Key = stripKeyHeader(m2Key);
		BigInteger modulus = new BigInteger(m1Key, 16);
		String exponentN = "010001";
		BigInteger exponent = new BigInteger(exponentN, 16);
		byte[] rspKeyBytes = rsaEncrypt(text, modulus, exponent);
		String rspKeyHex = CodecUtil.bytesToHex(rspKeyBytes);
		String dataStr = userIdHex + ":" + rspKeyHex;
		String plain = CodecUtil.stringToHex(dataStr);

		// Eight random bytes give 16 hex chars; their ASCII codes in hex, 32 chars, form a 16-byte
		// RC4 key.
		String rc4Key = randomHex(8);
		String rc4KeyHex = CodecUtil.stringToHex(rc4Key);
		Rc4 rc4 = new Rc4(rc4KeyHex); // 初始化rc4密钥

		StringBuilder keyPadding = new StringBuilder();
		for (int i = 0; i < 512; i++) {
			keyPadding.append("00");
		}
		rc4.process(keyPadding.toString()); // 丢弃密钥流前512字节

		String cipherHex = rc4.process(plain);

		BigInteger modulus2 = new BigInteger(m2Key, 16);
		BigInteger exponent2 = new BigInteger(exponentN, 16);
		byte[] chKeyBytes = rsaEncrypt(rc4Key, modulus2, exponent2);
		String chKeyHex = CodecUtil.bytesToHex(chKeyBytes);
		// 按字节倒序
		String reversedKeyHex = "";
		for (int i = 0; i < chKeyHex.length(); i += 2) {
			reversedKeyHex = chKeyHex.substring(i, i + 2) + reversedKeyHex;
		}

		// The key block is 12 random bytes, the reversed RSA bytes and one zero byte; with a
		// 1024-bit second modulus that is 12+128+1 = 141 bytes.
		String keyBlock = randomHex(12) + reversedKeyHex + "00";
		String keySection = lengthPrefix(keyBlock.length() / 2) + keyBlock;
		String dataSection = lengthPrefix(cipherHex.length() / 2) + cipherHex;
		String combined = keySection + dataSection;
		String result = CodecUtil.hexToBase64(combined);
		return result;
	}

}
