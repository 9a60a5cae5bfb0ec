package com.valvabex.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

/** The payload encryptor (RSA-1024 PKCS#1 + RC4 → base64), undone with the JDK's own RSA; XOR checksum codec. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void encryptPayloadDecryptsWithThePrivateKeys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair m1 = gen.generateKeyPair();
        KeyPair m2 = gen.generateKeyPair();

        String out = CryptoUtil.encryptPayload("123456", "75736572", derHex(m1), derHex(m2));

        byte[] all = Base64.getDecoder().decode(out);
        int keyLen = lengthAt(all, 0);
        byte[] keyBlock = Arrays.copyOfRange(all, 8, 8 + keyLen);
        int dataLen = lengthAt(all, 8 + keyLen);
        byte[] data = Arrays.copyOfRange(all, 16 + keyLen, 16 + keyLen + dataLen);
        assertEquals(all.length, 16 + keyLen + dataLen);

        // key block: 12 random bytes, the RSA(m2) of the RC4 key in reversed byte order, 0x00
        byte[] rsaKey = new byte[128];
        for (int i = 0; i < 128; i++) {
            rsaKey[i] = keyBlock[12 + 127 - i];
        }
        assertEquals(0, keyBlock[keyBlock.length - 1]);
        byte[] rc4Key = rsaDecrypt(m2, rsaKey);
        assertEquals(16, rc4Key.length);

        byte[] plain = rc4(rc4Key, data, 512);
        String[] parts = new String(plain, StandardCharsets.US_ASCII).split(":");
        assertEquals("75736572", parts[0]);
        byte[] text = rsaDecrypt(m1, new BigInteger(parts[1], 16).toByteArray());
        assertEquals("123456", new String(text, StandardCharsets.UTF_8));
    }

    @Test
    public void xorCodecRoundTripsAndRejectsABadChecksum() {
        byte[] plain = "plugin package bytes".getBytes(StandardCharsets.UTF_8);
        byte[] encoded = XorCipher.xorEncode(plain);
        byte[] body = Arrays.copyOf(encoded, plain.length);
        String check = XorCipher.toHex(Arrays.copyOfRange(encoded, plain.length, plain.length + 4));

        assertArrayEquals(plain, XorCipher.xorDecode(body, check));
        body[3] ^= 0x10;
        assertNull(XorCipher.xorDecode(body, check));
    }

    private static String derHex(KeyPair pair) {
        String mod = String.format("%0256x", ((RSAPublicKey) pair.getPublic()).getModulus());
        return "30818902818100" + mod + "0203010001";
    }

    private static int lengthAt(byte[] all, int off) {
        return Integer.parseInt(new String(all, off, 8, StandardCharsets.US_ASCII).replace("\0", ""));
    }

    private static byte[] rsaDecrypt(KeyPair pair, byte[] block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        byte[] fixed = new byte[128];
        int n = Math.min(block.length, 128);
        System.arraycopy(block, block.length - n, fixed, 128 - n, n);
        return cipher.doFinal(fixed);
    }

    /** Plain RC4, dropping the first {@code drop} keystream bytes. */
    private static byte[] rc4(byte[] key, byte[] data, int drop) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        int i = 0, j = 0;
        for (int k = -drop; k < data.length; k++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            if (k >= 0) {
                out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
            }
        }
        return out;
    }
}
