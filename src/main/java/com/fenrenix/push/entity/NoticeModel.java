package com.fenrenix.push.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 锁屏通知条目
 */
public class NoticeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 消息所属应用包名 */
	public String packageName;

	/** 消息JSON */
	public String message;

	public NoticeModel(String packageName, JSONObject json) {
		this.packageName = packageName;
		this.message = json == null ? null : json.toString();
	}
}
