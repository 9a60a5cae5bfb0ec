/*
 * Encrypts and decrypts byte arrays with AES, using a key built from a caller-supplied token plus
 * a constant suffix. The cipher transformation, the suffix and the iv are Base64-decoded once,
 * when the class loads. encrypt writes the iv in front of the ciphertext, and decrypt reads the iv
 * back from those leading bytes, so the two methods must keep that layout in step.
 */
package com.fenrenix.push.service;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.fenrenix.push.util.PushUtil;

public class AesCrypto {

    /**
     * Static fields initialise in textual order; the static method decodeBase64String can already
     * be called here.
     */
    private static final String transformation = decodeBase64String("QUVTL0NCQy9QS0NTNVBhZGRpbmc=");
    /**
     * Suffix appended to every token in buildKey. A field may share the method's name because Java
     * keeps fields and methods in separate namespaces.
     */
    public static final String decodeBase64String = decodeBase64String("bXB1c2guZmVucmVuaXg=");

    private static final byte[] iv = decodeBase64("AAAAAAAAAAAAAAAAAAAAAA==");

    public static String decodeBase64String(String str) {
        if (str == null) return null;
        // new String(byte[]) decodes with the platform default charset.
        return new String(Base64.decode(str.getBytes(), Base64.NO_WRAP));
    }

    public static byte[] decodeBase64(String str) {
        if (str == null) return null;
        return Base64.decode(str.getBytes(), Base64.NO_WRAP);
    }

    public static byte[] encrypt(String token, byte[] data) throws GeneralSecurityException {
        SecretKeySpec skc = buildKey(token);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, skc, new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(data);
        // Output layout is the iv followed by the ciphertext; decrypt depends on this.
        byte[] response = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, response, 0, iv.length);
        System.arraycopy(cipherText, 0, response, iv.length,
                cipherText.length);
        return response;
    }

    public static byte[] decrypt(String token, byte[] data) throws GeneralSecurityException {
        SecretKeySpec skc = buildKey(token);
        // Input no longer than the iv holds no ciphertext, so it is rejected with an unchecked
        // exception instead of a GeneralSecurityException.
        if (data.length <= iv.length) {
            throw new RuntimeException("");
        }
        byte[] _iv = new byte[iv.length];
        System.arraycopy(data, 0, _iv, 0, _iv.length);

        byte[] dataBuf = new byte[data.length - iv.length];
        System.arraycopy(data, _iv.length, dataBuf, 0, dataBuf.length);

        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, skc, new IvParameterSpec(_iv));
        return cipher.doFinal(dataBuf);
    }

    private static SecretKeySpec buildKey(String token) {
        // The digest returned by md5Bytes is the raw key, so its length must be a valid AES key
        // length or Cipher.init throws InvalidKeyException.
        return new SecretKeySpec(PushUtil.md5Bytes(token + decodeBase64String),
                "AES");
    }
}
