/*
 * Raw RSA encryption with PKCS #1 v1.5 padding. init sets the public key and sizes the input
 * buffer, and must run before encrypt. encrypt pads the buffered bytes, computes value^exponent
 * mod modulus and returns exactly modulus-length bytes.
 */
package com.valvabex.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

class RsaEncryptor {
	private BigInteger modulus, exponent;

	private int bufferPos;

	private byte[] buffer;

	private Pkcs1Padding padder;

	void init(BigInteger modulus, BigInteger exponent, SecureRandom random) {
		this.modulus = modulus;
		this.exponent = exponent;
		bufferPos = 0;
		padder = new Pkcs1Padding(byteLength(modulus), random);
		buffer = new byte[padder.getMaxLength()];
	}

	/**
	 * On overflow it sets bufferPos past the buffer end instead of copying, so the padder's slice
	 * rejects the range and encrypt returns null.
	 */
	private void appendBytes(byte[] bytes, int offset, int length) {
		if (length == 0 || bytes == null) {
			return;
		}
		if (bufferPos + length > buffer.length) {
			bufferPos = buffer.length + 1;
		} else {
			System.arraycopy(bytes, offset, buffer, bufferPos, length);
			bufferPos += length;
		}
	}

	public byte[] encrypt(byte[] data) {
		appendBytes(data, 0, data.length);
		try {
			byte[] paddingData = padder.pkcs1Pad(buffer, 0, bufferPos);
			if (paddingData == null) {
				return null;
			}
			BigInteger value = new BigInteger(1, paddingData);
			BigInteger result = value.modPow(exponent, modulus);
			return toFixedBytes(result, byteLength(modulus));
		} finally {
			// Resetting the position lets the same instance encrypt again.
			bufferPos = 0;
		}
	}

	/**
	 * Rounds bits up to bytes, e.g. a 1024-bit modulus gives 128.
	 */
	private int byteLength(BigInteger bi) {
		int bitSize = bi.bitLength();
		return (bitSize + 7) >> 3;
	}

	/**
	 * toByteArray may add a leading sign byte or return fewer bytes than size. The extra zero is
	 * dropped, e.g. 129 bytes become 128, and a short value is right-aligned after leading zeros.
	 */
	private byte[] toFixedBytes(BigInteger biginteger, int size) {
		byte[] array = biginteger.toByteArray();
		int positiveLen = array.length;
		byte[] output;
		int srcPos;
		int srcLen;
		int dstPos;
		if (positiveLen == size) {
			output = array;
		} else {
			if (positiveLen == size + 1 && array[0] == 0) {
				output = new byte[size];
				positiveLen = size;
				srcPos = 1;
				dstPos = 0;
				srcLen = positiveLen;
			} else {
				output = new byte[size];
				dstPos = size - positiveLen;
				srcPos = 0;
				srcLen = positiveLen;
			}
			System.arraycopy(array, srcPos, output, dstPos, srcLen);
		}
		return output;
	}

}
