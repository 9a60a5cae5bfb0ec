/*
 * Pads a message block to the modulus length in the PKCS #1 v1.5 encryption layout for
 * RsaEncryptor. RsaEncryptor sizes its buffer from getMaxLength, keySize - 11, which leaves room
 * for at least eight random bytes.
 */
package com.valvabex.crypto;

import java.security.SecureRandom;

public class Pkcs1Padding {

	private final int keySize;
	private int maxLength;
	private int randomPos = -1;

	private SecureRandom random;

	public Pkcs1Padding(int keySize, SecureRandom random) {
		this.keySize = keySize;
		this.random = random;
		this.maxLength = keySize - 11;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public byte[] pkcs1Pad(byte[] input, int offset, int length) {
		byte[] slicedBuffer = slice(input, offset, length);
		return slicedBuffer != null ? buildPadded(slicedBuffer) : null;
	}

	/**
	 * Returns null when the range runs past the input, the input itself when the range covers all
	 * of it, and otherwise a copy.
	 */
	private byte[] slice(byte[] input, int offset, int length) {
		byte[] slicedBuffer;
		if (offset + length > input.length) {
			slicedBuffer = null;
		} else if (offset == 0 && length == input.length) {
			slicedBuffer = input;
		} else {
			slicedBuffer = new byte[length];
			System.arraycopy(input, offset, slicedBuffer, 0, length);
		}
		return slicedBuffer;
	}

	/**
	 * Consumes a 64-byte random buffer from its end backwards, refilling it when exhausted, and
	 * skips zeros because the padding string may not contain a zero byte.
	 */
	private int nextNonZeroByte(byte[] randomBuffer) {
		int value = 0;
		do {
			if (randomPos < 0) {
				random.nextBytes(randomBuffer);
				randomPos = randomBuffer.length - 1;
			}
			value = randomBuffer[randomPos--] & 0xff;
		} while (value == 0);
		return value;
	}

	/**
	 * Layout: 0x00, 0x02, keySize - length - 3 nonzero random bytes, one zero byte left over from
	 * allocation, then the message. For keySize 128 and a 20-byte message that is 105 random
	 * bytes, the zero at index 107, and data from 108.
	 */
	private byte[] buildPadded(byte[] slicedBuffer) {
		byte[] paddedBuffer = new byte[keySize];
		System.arraycopy(slicedBuffer, 0, paddedBuffer, keySize - slicedBuffer.length, slicedBuffer.length);

		int i = keySize - slicedBuffer.length - 3;
		int j = 0;
		paddedBuffer[j++] = 0x00;
		paddedBuffer[j++] = 0x02;

		byte[] x = new byte[64];
		randomPos = -1;

		while (i-- > 0) {
			paddedBuffer[j++] = (byte) nextNonZeroByte(x);
		}

		return paddedBuffer;
	}

}
