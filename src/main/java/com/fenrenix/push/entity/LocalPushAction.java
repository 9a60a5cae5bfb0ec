package com.fenrenix.push.entity;

import java.io.Serializable;

/**
 * 本地推送的点击动作
 */
public class LocalPushAction implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 动作值：自定义页面key或URL */
	public String val;

	/** 动作类型：0透传，1自定义页面，2打开应用，3打开URL */
	public int tp;

	/** 提醒方式 */
	public Mode mode;

	public static class Mode implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 常驻通知栏 */
		public boolean isNoDelete;

		/** 点亮屏幕 */
		public boolean isWakeUp;

		/** 震动 */
		public boolean isVibration;

		/** 响铃 */
		public boolean isBell;
	}
}
