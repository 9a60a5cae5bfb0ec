package com.fenrenix.push.entity;

import com.fenrenix.push.util.PushUtil;

/**
 * 推送网关环境，由网关地址确定
 */
public enum Environment {
	PRODUCTION_GATEWAY("https://push-gw.example:443"),
	PRODUCTION_F_GATEWAY("https://push-gw-f.example:443"),
	TEST_STG_GATEWAY("https://push-gw-stg1.example:3001"),
	TEST_STG2_GATEWAY("http://203.0.113.1:3000"),
	TEST_STG3_GATEWAY("http://203.0.113.2:3000"),
	TEST_F_GATEWAY("https://push-gw-f-stg1.example:13843"),
	TEST_STG_GATEWAY_HTTP("http://203.0.113.3:3000"),
	PRODUCTION_GATEWAY_HTTP("http://push-gw.example:3000"),
	TEST_F_GATEWAY_HTTP("http://203.0.113.4:3000"),
	PRODUCTION_F_GATEWAY_HTTP("http://push-gw-f.example:3000"),
	/** PushUtil.gatewayUrlOverride指定的网关 */
	OVERRIDE(null);

	public final String url;

	Environment(String url) {
		this.url = url;
	}

	/**
	 * @return 网关地址对应的环境，未知地址返回null
	 */
	public static Environment fromGateway(String gatewayUrl) {
		if (gatewayUrl == null) {
			return null;
		}
		if (gatewayUrl.equals(PushUtil.gatewayUrlOverride)) {
			return OVERRIDE;
		}
		for (Environment env : values()) {
			if (gatewayUrl.equals(env.url)) {
				return env;
			}
		}
		return null;
	}
}
