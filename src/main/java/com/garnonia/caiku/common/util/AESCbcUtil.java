package com.garnonia.caiku.common.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding加解密。密文 = Base64(16字节随机IV + 密文)。
 * 密钥由{@link #getKey(Context)}按设备与应用生成（16字符）。
 */
public class AESCbcUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final AESCbcUtil INSTANCE = new AESCbcUtil();

    private final SecureRandom mRandom = new SecureRandom();

    private AESCbcUtil() {
    }

    public static AESCbcUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 本设备本应用的密钥：MD5(包名 + ANDROID_ID)的前16位
     */
    public static String getKey(Context context) {
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return MD5Util.MD5(context.getPackageName() + (androidId == null ? "" : androidId)).substring(0, 16);
    }

    public String AESencrypt(String plain, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        mRandom.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64Util.encodeBytes(out);
    }

    public String AESdecrypt(String cipherText, String key) throws Exception {
        byte[] data = Base64Util.decode(cipherText);
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Cipher text is too short.");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
    }

    private static SecretKeySpec secretKey(String key) {
        byte[] bytes = key.getBytes(UTF_8);
        if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
            throw new IllegalArgumentException("AES key must be 16, 24 or 32 bytes.");
        }
        return new SecretKeySpec(bytes, "AES");
    }
}
