package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

public class ClientInit {
	/**
	 * 客户端启动初始化
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// 1,初始化配置文件
		KeyValueStore.init(context);

		// 2,初始化接收器
		PushUtil.refreshReceiverPackages(context);

		// 3,初始化计数器
		CounterPrefs.init(context);
		PushUtil.init(context);
		PushUtil.initConfig(context);
	}

	/**
	 * 客户端是否已初始化
	 * 
	 * @return
	 */
	public static boolean isInited() {
		String exist = "false";
		try {
			exist = KeyValueStore.getString("Client-Inited");
		} catch (Throwable t) {
			Logger.error("CommonUtil", "client inited err", t);
		}
		if ("true".equals(exist)) {
			return true;
		} else {
			return false;
		}
	}
	
}
