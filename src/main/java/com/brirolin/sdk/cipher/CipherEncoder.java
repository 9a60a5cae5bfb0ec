/*
 * Turns a string into bytes using the scheme picked by CipherType: Base64 text, DES or AES
 * encryption through helper classes, or the string's plain bytes.
 */
package com.brirolin.sdk.cipher;

import com.a.a.d.crypto.AesCrypto;
import com.brirolin.sdk.util.crypto.Base64Utils;
import com.brirolin.sdk.util.crypto.DesCrypto;

/**
 * 编码格式
 * @see CipherType
 *
 */
public class CipherEncoder {


    /**
     * 将String转成byte，采用对应的方式去加密
     * @param type {@link CipherType}
     */
    public static byte[] encode(CipherType type, final String data) {
        byte[] ret = null;
        // NO_ENCRYPT and any other constant reach the default branch. A null type makes the enum
        // switch throw NullPointerException.
        switch (type) {
            case BASE64:
                // The result is the bytes of the Base64 text, not the raw input bytes.
                ret = Base64Utils.encode(data).getBytes();
                break;
            case DES:
                ret = DesCrypto.encrypt(data);
                break;
            case AES:
                ret = AesCrypto.encrypt(data);
                break;
            case NO_ENCRYPT:
            default:
                ret = data.getBytes();
        }

        return ret;
    }

    public enum CipherType {
        /**AES加密**/
        AES,
        /**base64加密**/
        BASE64,
        /**DES加密**/
        DES,
        /**不加密**/
        NO_ENCRYPT
    }
}
