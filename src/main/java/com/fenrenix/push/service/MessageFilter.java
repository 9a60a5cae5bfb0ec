/*
 * Checks that a pushed JSON message was signed by the holder of the RSA private key matching a
 * stored public key. verifyPayload pulls the title, content and signature fields from the JSON,
 * appends the app id, and hands that text to verifySignature. verifySignature rebuilds the public
 * key from PublicKeyStore and checks the signature. Both methods return false instead of throwing
 * on any failure.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.util.Base64;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.entity.PublicKeyStore;
import com.fenrenix.push.util.PushUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * 消息过滤<br>
 * 主要为消息的安全性做验证，确保数据是发送者发送的没有被篡改过的内容
 **/
@Instrumented
public class MessageFilter {
	/**
	 * The algorithm name is kept Base64-encoded and decoded once at class load; it is the name
	 * passed to Signature.getInstance.
	 */
	public static final String signatureAlgorithm = AesCrypto
			.decodeBase64String("U0hBMXdpdGhSU0E=");
	public static String secretKey = AesCrypto
			.decodeBase64String("");

	/**
	 * 消息校验过滤器<br>
	 * 校验消息的合法性和对消息的签名
	 * 
	 * @param context
	 *            当前系统上下文实例
	 * @param payload
	 *            消息体内容
	 * @return 验证结果<br>
	 *         <ul>
	 *         通过则true，反之则false
	 *         </ul>
	 */
	public static boolean verifyPayload(Context context, String payload) {
		boolean bln = false;
		String title = "";	// 消息主题
		String content = "";// 消息内容
		String sign = "";	// 服务器签名
		StringBuilder signature = null;	// 签名字串

		try {
			// 取出消息体各字段
			final JSONObject jso = JSONObjectInstrumentation
					.init(payload);
			// optString yields an empty string for a missing field, so a partial message still
			// produces a signed text. For example, title "Hi", content "Body" and app id "42" give
			// "HiBody42".
			title = jso.optString("title");
			content = jso.optString("content");
			sign = jso.optString("dna");

			// 构建签名字串
			signature = new StringBuilder();
			signature.append(title);
			signature.append(content);
			signature.append(PushUtil.getAppId(context));

			// 执行消息签名验证
			bln = verifySignature(context, signature.toString(), sign);
		} catch (Exception e) {
			e.printStackTrace();
			bln = false;
		}

		return bln;
	}

	/**
	 * RSA公钥/私钥签名验证
	 * 
	 * @param context （当前系统上下文实例）
	 * @param signStr （签名字串）
	 * @param sigStr  （签名内容）
	 * @return 验证结果<br>
	 *         <ul>
	 *         验证通过返回true，反之返回false
	 *         </ul>
	 */
	public static boolean verifySignature(Context context, String signStr,
			String sigStr) {
		boolean bln = false;

		try {
			// The stored key is decoded in three steps: Base64, then AES decryption with
			// secretKey, then the decrypted bytes are read as text and Base64-decoded again into
			// X.509 key bytes.
			byte[] actKey = Base64.decode(PublicKeyStore.getKey(context), Base64.DEFAULT);
			// 解密密钥
			actKey = AesCrypto.decrypt(secretKey, actKey);
			byte[] pKey = Base64.decode(new String(actKey), Base64.DEFAULT);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey key = keyFactory
					.generatePublic(new X509EncodedKeySpec(pKey));

			Signature signet = Signature.getInstance(signatureAlgorithm);
			signet.initVerify(key);
			// getBytes uses the platform default charset, so the sender must sign the same byte
			// encoding.
			signet.update(signStr.getBytes());
			bln = signet.verify(Base64.decode(sigStr, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bln;
	}
}
