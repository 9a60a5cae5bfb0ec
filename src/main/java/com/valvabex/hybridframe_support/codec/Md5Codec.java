package com.valvabex.hybridframe_support.codec;

import android.util.Base64;

import java.util.Locale;

/**
 * 解码 md5.list 中记录的摘要值，得到与 FileHasher.hash 相同形式（32位大写十六进制）的MD5。
 * 支持十六进制文本和Base64编码的16字节摘要；其它形式无法解码，返回 ""（校验因此不通过）。
 * （日志中的 "rsa hit" 提示原值可能经过RSA处理；树中没有对应公钥，这里不做也不伪造该步骤。）
 */
public class Md5Codec {

    public Md5Codec() {
    }

    public String md5(String value) {
        if (value == null) {
            return "";
        }
        String text = value.trim();
        if (text.matches("[0-9a-fA-F]{32}")) {
            return text.toUpperCase(Locale.US);
        }
        try {
            byte[] digest = Base64.decode(text, Base64.DEFAULT);
            if (digest.length == 16) {
                StringBuilder sb = new StringBuilder(32);
                for (byte b : digest) {
                    sb.append(String.format(Locale.US, "%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (IllegalArgumentException ignored) {
            // not base64
        }
        return "";
    }
}
