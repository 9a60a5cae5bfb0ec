/*
 * Describes one server request. Subclasses supply the URL and parameters and may override the
 * headers and method, which default to none and GET. Each instance gets a new sequential id when
 * constructed, and HttpUtil passes that id back to the listener.
 */
package com.pingan.caiku.common.net;

import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 服务器请求任务
 */
public abstract class Task {
	private static int SRC_TASK_ID = 0;
	private Object mUserData;
	protected int GET = 0;
	protected int POST = 1;
	private int mTaskId = 0;

	public Task() {
		mTaskId = generateTaskId();
	}

	public abstract String initUrl();

	public abstract RequestParams initParams();

	public Map<String, String> initHeader() {

		return null;
	}

	public int initMethod() {

		return GET;
	}

	/**
	 * Synchronized so tasks built on different threads never share an id; ids start at 0.
	 */
	private static synchronized int generateTaskId() {
		return SRC_TASK_ID++;
	}

	public int getTaskId() {
		return mTaskId;
	}

	public void setTaskId(int nTaskId) {
		mTaskId = nTaskId;
	}

	public Object getUserData() {
		return mUserData;
	}

	public void setUserData(Object userData) {
		mUserData = userData;
	}
}
