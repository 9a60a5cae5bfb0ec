package com.fenrenix.push.net;

/**
 * 网关HTTP请求回调
 */
public interface HttpCallback {

	/**
	 * 请求失败
	 *
	 * @param statusCode HTTP状态码，未得到应答时为-1
	 * @param e          失败原因(带有消息)
	 */
	void requestError(int statusCode, Exception e);

	/**
	 * 请求成功(HTTP 200)
	 *
	 * @param body 应答内容
	 */
	void requestSuccess(String body);
}
