/*
 * Widens a signed byte to its unsigned value, so -1 becomes 255.
 */
package com.valvabex.crypto;

public class ByteUtil {

	public static int toUnsigned(byte b) {
		return (int) b & 0xFF;
	}

}
