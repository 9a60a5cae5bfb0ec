package com.fenrenix.push.entity;

import android.content.Context;

import com.fenrenix.push.util.PushUtil;

/**
 * 消息验签公钥(由推送平台提供，SDK不内置)。
 * 形式：Base64(AesCrypto.encrypt(MessageFilter.secretKey, Base64(X.509 RSA公钥)))。
 * 来源：启动前赋值的publicKey，否则AndroidManifest中的meta-data MPUSH_PUBLIC_KEY。
 * 没有公钥时验签失败，消息被丢弃。
 */
public class PublicKeyStore {

	public static String publicKey = null;

	public static String getKey(Context context) {
		if (publicKey != null) {
			return publicKey;
		}
		return PushUtil.getMetaString(context, "MPUSH_PUBLIC_KEY");
	}
}
