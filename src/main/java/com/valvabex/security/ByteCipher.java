package com.valvabex.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 插件字节运算: transform 由数据派生 16 字节密钥 (MD5), transformWithKey 用密钥循环异或 (可逆)
 */
public class ByteCipher {
    public static byte[] transform(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

    public static byte[] transformWithKey(byte[] data, String key) {
        byte[] k = key.getBytes(Charset.forName("UTF-8"));
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
