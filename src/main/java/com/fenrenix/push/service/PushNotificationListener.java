package com.fenrenix.push.service;

import android.content.Context;

/**
 * 通知展示监听，返回true时不再交给后面的监听器
 */
public interface PushNotificationListener {

	boolean onShow(Context context, String messageJson);
}
