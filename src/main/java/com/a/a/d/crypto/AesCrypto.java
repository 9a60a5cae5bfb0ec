/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding. encrypt turns the text into UTF-8
 * bytes, deriveKey draws a 128-bit key from a KeyGenerator fed by a seeded SecureRandom, and
 * aesCbcEncrypt runs the cipher. Each of the three methods catches its own exceptions, prints the
 * stack trace and returns null.
 */
package com.a.a.d.crypto;

import android.annotation.SuppressLint;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	public static byte[] encrypt(String info) {
		byte[] encrypt = null;
		try {
			// A null info throws NullPointerException, which is caught here, so the result is
			// null.
			encrypt = aesCbcEncrypt(deriveKey("".getBytes("UTF-8")), info.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}
	@SuppressLint("TrulyRandom")
	private static byte[] deriveKey(byte[] seed) {
		byte[] deriveKey = null;
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom random = SecureRandom.getInstance("");
			random.setSeed(seed);
			kgen.init(128, random);
			deriveKey = kgen.generateKey().getEncoded();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deriveKey;
	}

	private static byte[] aesCbcEncrypt( byte[] key, byte[] info) {
		byte[] encrypt = null;
		try {
			SecretKeySpec sks = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			/**
			 * 初始化向量
			 */
			byte[] iv = new byte[cipher.getBlockSize()];
			// The IV is a zero-filled array one cipher block long, which is 16 bytes for AES, and
			// it is not returned with the ciphertext.
			IvParameterSpec currentIv = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, sks, currentIv);
			encrypt = cipher.doFinal(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}
}
