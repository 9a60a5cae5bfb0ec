package com.valvabex.pluginboard.tools;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用设备ID派生的密钥 (MD5(deviceId), AES-128) 加密插件数据, 输出 Base64
 */
public class CryptoTool {
    public static String encrypt(String data, String deviceId) {
        if (data == null || deviceId == null) {
            return "";
        }
        try {
            Charset utf8 = Charset.forName("UTF-8");
            byte[] key = MessageDigest.getInstance("MD5").digest(deviceId.getBytes(utf8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(utf8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
