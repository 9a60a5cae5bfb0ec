package com.fenrenix.push.service;

import android.content.Intent;

/**
 * 接收Intent的监听接口
 * 
 */
public interface IntentListener {
	/**
	 * 事件响应
	 * 
	 * @param mIntent
	 *            事件中使用的意图实例{@link android.content.Intent}
	 */
	void onIntent(Intent mIntent);
}
