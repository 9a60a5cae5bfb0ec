package com.fenrenix.push.service;

import android.content.Context;

import java.util.Map;

/**
 * 透传消息监听，返回true时不再交给后面的监听器
 */
public interface PushReceiverListener {

	boolean onMessage(Context context, String title, String content, Map<String, String> ex);
}
