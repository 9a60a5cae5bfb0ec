package com.fenrenix.push.service;

import java.io.Serializable;

/**
 * 开发者自定义通知样式的基类，以Java序列化形式保存
 */
public class PushBaseNotificationBuilder implements Serializable {

	private static final long serialVersionUID = 1L;
}
