package com.brirolin.sdk.util.crypto;

import com.a.a.d.config.Config;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) encryption of the analytics records, with the key in {@link Config#desKey}.
 *
 */
public class DesCrypto {

    /**
     * @return The encrypted UTF-8 bytes of the data, or null when no key (of at least 8 bytes) is set.
     */
    public static byte[] encrypt(String data) {
        byte[] encrypt = null;
        try {
            DESKeySpec keySpec = new DESKeySpec(Config.desKey.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            encrypt = cipher.doFinal(data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }
}
