package com.fenrenix.push.api;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.control.PushManager2;
import com.fenrenix.push.control.TaskExecutor;
import com.fenrenix.push.control.ClientInit;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.entity.NoDisturbEntity;
import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushNotificationListener;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushServiceManager;
import com.fenrenix.push.service.NotificationBuilderHolder;
import com.fenrenix.push.service.ServiceEventLogger;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.PushUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 供给开发者第三方使用,该Manager是PushManager2的轻量级封装
 */
public class PushAppHelper {
	private static final String TAG = PushAppHelper.class.getName();

	/**
	 * 
	 * 第三方App调用此方法启动
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		if (context == null) {
			throw new RuntimeException("[mpush] start service error, context is required");
		}

		// 第一步,初始化关键配置
		ClientInit.init(context);

		Logger.info(TAG, "PushAppHelper.start() is executed... ");

		ServiceEventLogger.startPushService(context, "service-start");

		if(!PushUtil.isMainProcess(context)){
			PushServiceManager.getInstance(context).startService();
		}
		
		TaskExecutor.execute(new ServiceStartTask(context));
		
		try {
			Class<?> clazz = Class.forName("com.talkingdata.sdk.TalkingDataSDK");
			clazz.getMethod("init",Context.class).invoke(clazz.newInstance(), context);
		} catch (Throwable t) {
			//ignore
		}
	}

	/**
	 * 程序调用此方法设置免打搅时间
	 * @param h1
	 * @param m1
	 * @param h2
	 * @param m2
	 */
	public static void setNoDisturbTime(Context context,int h1, int m1, int h2, int m2) {
		if(h1>23||h2>23||m1>59||m2>59||h1<0||m1<0||h2<0||m2<0)
			return;
		CounterPrefs.put("no_disturb_start_hour", h1);
		CounterPrefs.put("no_disturb_start_minute", m1);
		CounterPrefs.put("no_disturb_end_hour", h2);
		CounterPrefs.put("no_disturb_end_minute", m2);
		System.out.println("写入配置文件的免打扰时间:"+h1+":"+m1+"----"+h2+":"+m2);
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		try {
			map.put("no_disturb_start_hour", h1);
			map.put("no_disturb_start_minute", m1);
			map.put("no_disturb_end_hour", h2);
			map.put("no_disturb_end_minute", m2);
		} catch (Exception e) {
			Logger.info(TAG, "getNoDisturbTime() error");
		}
		Intent intent = new Intent("android.mpushservice.action.NO_DISTURB_TIME");
		String packageName = context.getPackageName();
		boolean no_disturb = PushUtil.isNoDisturbOn();
		NoDisturbEntity entity = new NoDisturbEntity(no_disturb, map);
		intent.putExtra("package_name", packageName);
		intent.putExtra("no_disturb_value", entity);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void setPushEnabled(Context context, boolean enabled) {
		Logger.setEnabled(enabled);
		if (context == null)return;
		if (enabled){
			 PushManager2.uploadStatistics(context,true);
		}
	}
	
	/**
	 * 设置推送
	 * 
	 * @param context
	 * @param enabled
	 * @param callback
	 */
	public static void setPushEnabledWithCallback(Context context, boolean enabled,
			CustomerPushSetCallback callback) {  
		PushManager2.setIgnorePush(context, enabled, callback); 
	}

	/**
	 * 追加标签
	 * 
	 * @param subTag
	 */
	public static void addTags(Context context,String... subTag) {
		PushManager2.markTags(context, subTag);
	}

	/**
	 * 追加标签，带有callback
	 * 
	 * @param context
	 */
	public static void addTagsWithCallback(Context context, CustomerPushSetCallback callback,
			String... subTag) {
		PushManager2.markTagsForRetry(context, callback, subTag);
	}
	
	

	/**
	 * 重置标签
	 * 
	 * @param context
	 * @param subTags
	 */
	public static void resetTags(Context context, CustomerPushSetCallback callback,
			String[] subTags) {
		PushManager2.setPushTagsQueued(context, false,callback,subTags);
	}

	/**
	 * 删除标签
	 * 
	 * @param context
	 * @param subTags
	 */
	public static void removeTags(Context context, CustomerPushSetCallback callback,
			String[] subTags) {
		PushManager2.setPushStyles(context, callback, subTags);
	}

	/**
	 * 设置Notification样式
	 * @param builder
	 */
	public static void setNotificationBuilder(Context context, PushBaseNotificationBuilder builder) {
		if (builder == null) {
			throw new IllegalArgumentException("builder can not be null");
		}
		NotificationBuilderHolder.getInstance().saveDefaultBuilder(context, builder);
	}

	public static void setNotificationListener(PushNotificationListener pushNotificationListener) {
		com.fenrenix.push.service.PushManager2.removeNotificationListener(pushNotificationListener);
	}
	
	public static void setNotificationListener(PushNotificationListener pushNotificationListener,int ind) {
		if (pushNotificationListener == null)
			throw new IllegalArgumentException("PushNotificationListener can't be null");
		
		com.fenrenix.push.service.PushManager2.addNotificationListener(pushNotificationListener,ind);
	}

	public static void setReceiverListener(PushReceiverListener pushReceiverListener) {
		com.fenrenix.push.service.PushManager2.removeReceiverListener(pushReceiverListener);
	}
	
	public static void setReceiverListener(PushReceiverListener pushReceiverListener,int ind) {
		if (pushReceiverListener == null)
			throw new IllegalArgumentException("pushReceiverListener can't be null");
		com.fenrenix.push.service.PushManager2.addReceiverListener(pushReceiverListener,ind);
	}

	public static void unregisterListeners() {
		com.fenrenix.push.service.PushManager2.clearNotificationListeners();
	}

	public static void clearListeners() {
		com.fenrenix.push.service.PushManager2.clearReceiverListeners();
	}

	public static void setPushMode(Context context, boolean ignorePush) {
		PushManager2.setIgnorePush(context, ignorePush);
	}

	public static void setAlias(Context context, String alias) {
		PushServiceManager.getInstance(context).cancelLocalPush(alias);
	}

	public static void clearAlias(Context context) {
		PushServiceManager.getInstance(context).cancelLocalPush((String) null);
	}

	/**
	 * 发送本地消息
	 */
	public static String sendPushAction(Context context, String openId,String alias, LocalPushAction la,
			Map<String, String> dataMap, long delay) {
		return PushServiceManager.getInstance(context)
				.addLocalPush(openId,alias, la, dataMap,delay);
	}
}
