package com.fenrenix.push.net;

/**
 * 开发者设置(tag、alias、忽略推送、免推送样式)的结果回调
 */
public interface CustomerPushSetCallback {

	void customerPushSetSuccess(String response);

	void customerPushSetError(int status, String msg);
}
