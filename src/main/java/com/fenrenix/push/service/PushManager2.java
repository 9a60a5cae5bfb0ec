/*
 * Static entry points for service commands, pushed messages, notification clicks and package
 * removals. Each message arrives as JSON in an intent extra. It is dropped unless its app field
 * equals this app's id and MessageFilter accepts its dna as a signature over title, content and
 * app id. Accepted messages are then handled per path: show posts a notification and records the
 * shown id, click records the open id and opens a target chosen by the action type. Show and
 * message paths offer the message to registered listeners in list order until one returns true.
 * Shown and opened ids, and uninstalled package names, are stored in KeyValueStore as
 * '&'-terminated strings before uploads through the control-package PushManager2.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.UrlNotFoundListener;
import com.fenrenix.push.richmedia.MPushWebView;
import com.fenrenix.push.util.ConfigUtils;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送管理类
 * 
 */
@Instrumented
public final class PushManager2 {

	static String logTag = "PAPush." + PushManager2.class.getSimpleName();

	/**
	 * Listeners are asked in list order, and a true return stops the rest. A lower index therefore
	 * takes priority.
	 */
	private static List<PushReceiverListener> receiverListeners = new ArrayList<PushReceiverListener>();

	private static List<PushNotificationListener> notificationListeners = new ArrayList<PushNotificationListener>();

	/**
	 * handlePackageRemoved stores the task for another app's removal here without running it. A
	 * later removal replaces it.
	 */
	public static Runnable uninstallTask = null;

	public static String uninstallPackage = null;

	public static void clearReceiverListeners() {
		if (receiverListeners != null) {
			receiverListeners.clear();
		}
	}

	/**
	 * 保持存活
	 */
	protected static void pingService(Context context) {
		ServiceEventLogger.startPushService(context, "service-ping");
	}

	/**
	 * 处理命令
	 * 
	 * @param intent
	 */
	protected static void handleServiceCommand(Context context, Intent intent) {
		// Empty or unknown commands are ignored. Only relive, ping and wake-up go further.
		String cmd = intent.getStringExtra("service-cmd");
		if (!isServiceCommand(cmd)) {
			return;
		}
		if ("service-relive".equals(cmd)) {
			Logger.info(context.getPackageName(), "relive at " + new Date());
			// Relive restarts the push service with the "service-start" command.
			ServiceEventLogger.startPushService(context, "service-start");
		} else if ("service-ping".equals(cmd)) {
			Logger.info(context.getPackageName(), "ping at " + new Date());
		} else if ("service-wake-up".equals(cmd)) {
			try {
				PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on. The timed
				// acquire releases it after 30 * 1000 = 30000 ms.
				PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
						"Gank");
				wakeLock.acquire(30 * 1000L);
			} catch (Exception e) {
				Logger.error(logTag, e.getMessage());
			}
		}
	}

	public static void saveUninstallPackage(Context context, String uninstallPackage) {
		try {
			// Names are kept in one string, each followed by '&'. For example, stored "a.b&" plus
			// "c.d" becomes "a.b&c.d&".
			String originalPackages = KeyValueStore.get("uninstall_package_upload");
			if (StringUtils.isEmpty(originalPackages))
				originalPackages = "";

			// The duplicate test is a substring match on the whole stored string.
			if (!originalPackages.contains(uninstallPackage)) {
				KeyValueStore.put("uninstall_package_upload", originalPackages + uninstallPackage + "&");
				Logger.info(logTag, "Put Uninstall packages into DB");
			}
		} catch (Exception e) {
			Logger.info(logTag, "Save  Uninstall Packages error", e);
		}
		// 开始统计包卸载信息
		com.fenrenix.push.control.PushManager2.uploadStatisticsExtra(context);
		Logger.info(logTag, "UploadPackageUninstall Is Executed");
	}

	private static UrlNotFoundListener urlNotFoundListener;

	static public void setUrlNotFoundListener(UrlNotFoundListener listener) {
		PushManager2.urlNotFoundListener = listener;
		Logger.info(logTag, "url not found listener 初始化 ok");
	}

	/**
	 * 取消接收推送消息监听器
	 */
	public static void removeNotificationListener(PushNotificationListener listener) {
		if (listener != null && !StringUtils.isEmpty(notificationListeners)) {
			notificationListeners.remove(listener);
		}
	}

	/**
	 * 添加接口的优先级监听(优先级高的直接抢占)
	 */
	public static void addNotificationListener(PushNotificationListener listener, int Index) {
		// A listener already present is not added again, even with a new index. Index -1 appends.
		// Any other value goes to List.add(index, ...), which throws IndexOutOfBoundsException if
		// the index is negative or greater than the size.
		if (!notificationListeners.contains(listener)) {
			if (Index != -1) {
				notificationListeners.add(Index, listener);
			} else {
				notificationListeners.add(listener);
			}
		}
	}

	/**
	 * 取消接收接口的监听器
	 */
	public static void removeReceiverListener(PushReceiverListener listener) {
		if (listener != null && !StringUtils.isEmpty(receiverListeners)) {
			receiverListeners.remove(listener);
		}
	}

	/**
	 * 添加接口的优先级监听(优先级高的直接抢占)
	 */
	public static void addReceiverListener(PushReceiverListener listener, int Index) {
		if (!receiverListeners.contains(listener)) {
			if (Index != -1) {
				receiverListeners.add(Index, listener);
			} else {
				receiverListeners.add(listener);
			}

		}
	}

	/**
	 * 检查命令是否属于service
	 * 
	 * @param cmd
	 */
	private static boolean isServiceCommand(String cmd) {
		if (StringUtils.isEmpty(cmd)) {
			return false;
		}
		if ("service-relive".equals(cmd) || "service-ping".equals(cmd) || "service-wake-up".equals(cmd)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 清空消息监听器
	 */
	public static void clearNotificationListeners() {
		if (notificationListeners != null) {
			notificationListeners.clear();
		}
	}

	/**
	 * 执行下推消息show命令
	 * 
	 * @param intent
	 */
	protected static void handleShowMessage(Context context, Intent intent) {

		String json = intent.getStringExtra("push_show_msg");
		Logger.info(logTag, "show msg json : " + json);
		if (StringUtils.isEmpty(json)) {
			return;
		}

		try {

			// Malformed JSON ends the method through the JSONException catch at the end.
			JSONObject jsonObject = JSONObjectInstrumentation.init(json);
			String app = jsonObject.optString("app");
			// 非当前应用的消息不处理
			if (!isCurrentApp(context, app)) {
				return;
			}
			String msgId = jsonObject.optString("id");
			String title = jsonObject.optString("title");
			String content = jsonObject.optString("content");
			String dna = jsonObject.optString("dna");

			// The signed text is title, content and app id joined with no separator. optString
			// yields "" for any missing field.
			boolean accept = MessageFilter.verifySignature(context, title + content + PushUtil.getAppId(context), dna);
			if (!accept) {
				return;
			}
			// Mode "0" or empty saves the id and reports shown ids. Mode "1" instead reports
			// status 2 for this message. Other modes do neither, and the notification is still
			// shown.
			String mode = ConfigUtils.getMode(context);
			if ("0".equals(mode)||"".equals(mode)) {
				saveShowId(context, msgId);
			}
			if ("1".equals(mode)) {
				com.fenrenix.push.control.PushManager2.uploadMsgStatus(context, msgId, context.getPackageName(), 2);
			}

			String binaryAction = "0000";
			if (!jsonObject.isNull("action")) {
				JSONObject jsonObjectAction = jsonObject.getJSONObject("action");
				// The action mode integer becomes binary text, for example mode 5 gives "101",
				// which padLeft extends with "0" to width 4. With no action object the flags stay
				// "0000".
				String strMode = Integer.toBinaryString(jsonObjectAction.optInt("mode"));
				binaryAction =  StringUtils.isEmpty(strMode) ? "0000" : PushUtil.padLeft(4, strMode, "0");
			}

			int vibrate_mode = jsonObject.optInt("smode");
			
			// Clicking the notification sends this intent to this package. It carries the full
			// JSON under message_string, the key handleClick reads.
			Intent contentIntent = new Intent("android.mpushservice.action.media.CLICK");
			contentIntent.setPackage(context.getPackageName());
			contentIntent.putExtra("message_string", JSONObjectInstrumentation.toString(jsonObject));
			contentIntent.putExtra("action", context.getPackageName());
			NotificationBuilderHolder.getInstance().showNotification(context, title, content, null, binaryAction, vibrate_mode, contentIntent);

			// 执行监听
			if (!StringUtils.isEmpty(notificationListeners) && !StringUtils.isEmpty(JSONObjectInstrumentation.toString(jsonObject))) {
				for (PushNotificationListener listener : notificationListeners) {
					try {
						boolean intercept = listener.onShow(context, JSONObjectInstrumentation.toString(jsonObject));
						if (intercept) {
							break;
						}
					} catch (Exception e) {
						Logger.error(logTag, e.getMessage());
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	/**
	 * 判断是否属于当前程序的推送
	 * @param context
	 * @param appId
	 * @return
	 */
	private static boolean isCurrentApp(Context context, String appId) {
		return PushUtil.getAppId(context).equals(appId);
	}

	/**
	 * 执行下推消息
	 */
	protected static void handleMessage(Context context, final Intent intent) {
        
		String message = intent.getStringExtra("message_string");
		if (StringUtils.isEmpty(message)) {
			return;
		}

		try {
            
			JSONObject messageJson = JSONObjectInstrumentation.init(message);
			String app = messageJson.optString("app");
			// 非当前应用的消息不处理
			if (!isCurrentApp(context, app)) {
				return;
			}
			messageJson.optString("id");
			String title = messageJson.optString("title");
			String content = messageJson.optString("content");
			String dna = messageJson.optString("dna");

			boolean accept = MessageFilter.verifySignature(context, title + content + PushUtil.getAppId(context), dna);
			if (!accept) {
				return;
			}
			// Stays an empty map when the message has no ex object.
			Map<String, String> extMap = new HashMap<String, String>();
			if (!messageJson.isNull("ex")) {
				JSONObject JsonObject = messageJson.getJSONObject("ex");
				extMap = PushUtil.parseJsonToMap(JSONObjectInstrumentation.toString(JsonObject));
			}

			// Same order and stop-on-true rule as the show listeners, but each listener gets
			// title, content and the ex map.
			if (receiverListeners != null && receiverListeners.size() > 0) {
				for (PushReceiverListener pushReceiverListener : receiverListeners) {
					try {
						boolean intercept = pushReceiverListener.onMessage(context, title, content, extMap);
						if (intercept) {
							break;
						}
					} catch (Exception e) {
						Logger.error(logTag, e.getMessage());
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	/**
	 * 保存打开的时候id
	 * @param openId
	 */
	private static void saveOpenId(Context context , String openId) {
		try {
			String originalShowIds = KeyValueStore.get("mpush_open_id");
			if (StringUtils.isEmpty(originalShowIds))
				originalShowIds = "";
			if (!originalShowIds.contains(openId)) {
				KeyValueStore.put("mpush_open_id", originalShowIds + openId + "&");
			}
		} catch (Throwable e) {
			Logger.info(logTag, "set open id error", e);
		}
        //打开插入数据
        com.fenrenix.push.control.PushManager2.uploadPendingRecords(context);
	}

	/**
	 * 处理点击
	 */
	protected static void handleClick(Context context, Intent intentclick) {
		// Rapid repeated clicks return before any parsing.
		boolean doubleClick = PushUtil.isRapidRepeat();
		if (doubleClick) {
			return;
		}
        Log.d(logTag, "onClick() is executed");
        //消息内容
		String message = intentclick.getStringExtra("message_string");
		if (StringUtils.isEmpty(message)) {
			return;
		}

		try {

			JSONObject messageJson = JSONObjectInstrumentation.init(message);
			String app = messageJson.optString("app");
			// 非当前应用的消息不处理
			if (!isCurrentApp(context, app)) {
				return;
			}
			String id = messageJson.optString("id");
			//点击统计添加
			saveOpenId(context,id);
			String title = messageJson.optString("title");
			String content = messageJson.optString("content");
			String dna = messageJson.optString("dna");
			 
			boolean accept = MessageFilter.verifySignature(context, title + content + PushUtil.getAppId(context), dna);
			if (!accept) {
				return;
			}

			// Without an action object, tp stays 0 and val stays "", so the switch does nothing.
			int tp = 0;
			String val = "";
			JSONObject noticeJson;
			if (!messageJson.isNull("action")) {
				noticeJson = messageJson.getJSONObject("action");
				tp = noticeJson.optInt("tp");
				val = noticeJson.optString("val");
			}

			Map<String, String> extentionMap = new HashMap<String, String>();
			if (!messageJson.isNull("ex")) {
				noticeJson = messageJson.getJSONObject("ex");
				extentionMap = PushUtil.parseJsonToMap(JSONObjectInstrumentation.toString(noticeJson));
			}

			if (extentionMap != null) {
				Logger.info(logTag, "title->" + title + " content->" + content + " extention->" + extentionMap.toString());
			} else {
				Logger.info(logTag, "title->" + title + " content->" + content);
			}

			// tp selects the target. 0 does nothing. 1 opens the activity class stored under key
			// val in mpush_act. 2 opens this app's launch activity. 3 opens an http(s) page in
			// MPushWebView if its host is listed. Any other value does nothing.
			switch (tp) {
			case 0:
				break;
			case 1:
				String act = KeyValueStore.get("mpush_act");
				if (StringUtils.isEmpty(act)) {
					return;
				}
				// mpush_act holds a JSON map from action keys to class names. A missing key gives
				// null, Class.forName then throws, and the catch logs it.
				Map<String, String> JSONMapAct = PushUtil.parseJsonToMap(act);
				String className = JSONMapAct.get(val);
				try {
					Class<?> myclass;
					myclass = Class.forName(className);

					Intent intent = new Intent(context, myclass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A data URI with the current time makes each intent's data differ from
					// earlier clicks.
					intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("ex", (HashMap<String, String>) extentionMap);
					context.startActivity(intent);
				} catch (Exception e) {
					Logger.error(logTag, e.getMessage());
				}
				break;
			case 2:
				try {
					// getLaunchIntentForPackage can return null. The exception from using it is
					// caught and logged.
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("title", title);
					intent.putExtra("content", content);
					intent.putExtra("ex", (HashMap<String, String>) extentionMap);
					intent.setPackage(context.getPackageName());
					context.startActivity(intent);
				} catch (Exception e) {
					Logger.error(logTag, e.getMessage());
				}
				break;
			case 3:
				try {
					// Only http and https URLs pass. Anything else ends click handling.
					if (StringUtils.isEmpty(val) || (!val.startsWith("http://") && !val.startsWith("https://"))) {
						return;
					}
					String[] urlList = val.split("/");
					currentHost = urlList[2];
					// 获取添加的域名列表。
					int resId = PushUtil.getDomain(context);
					if (resId != -1) {
						String[] urls = context.getResources().getStringArray(resId);
						boolean isFinde = true;
						if (urls != null) {
							// Each matching entry starts the web view, so a host listed twice
							// opens the page twice.
							for (String host : urls) {
								if (currentHost.equals(host)) {
									Intent intent = new Intent(context, MPushWebView.class);
									intent.putExtra("mpushwebview-intent", val);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									intent.setPackage(context.getPackageName());
									context.startActivity(intent);
									isFinde=false;
								}
							}
							
							// No host matched, so the message goes to the UrlNotFoundListener if
							// one is set.
							if(isFinde)
							{
								Logger.info(logTag,"UrlNotFoundListener 回调 onUrlNotFound()...");
								if(urlNotFoundListener != null)
								{
	    						    urlNotFoundListener.onUrlNotFound(context,title, content, extentionMap);
								}
								else
								{
									Logger.error(logTag,"UrlNotFoundListener is null,please check it");
								}
							}
						}
					}

				} catch (Exception e) {
					Logger.error(logTag, e.getMessage());
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Host of the most recent tp 3 click URL; only handleClick writes it.
	 */
	private static String currentHost;

	/**
	 * 保存展示过的消息id
	 * @param showId
	 */
	private static void saveShowId(Context context , String showId) {
		try {
			// Same '&'-terminated list format as the open ids and uninstall packages.
			String originalShowIds = KeyValueStore.get("mpush_show_id");
			if (StringUtils.isEmpty(originalShowIds))
				originalShowIds = "";
			if (!originalShowIds.contains(showId)) {
				KeyValueStore.put("mpush_show_id", originalShowIds + showId + "&");
				Logger.info(logTag, "save msgId");
			}
		} catch (Throwable e) {
			Logger.info(logTag, "save and upload msgId error", e);
		}
        //上传数据
        com.fenrenix.push.control.PushManager2.reportShowIds(context);
        Logger.info(logTag, "upload msgId");
	}

	/**
	 * 处理卸载
	 */
	public static void handlePackageRemoved(final Context context, final Intent intent) {
		// Removal intents carry data such as "package:com.example". Dropping the first 8
		// characters ("package:") leaves the package name.
		final String packageName = intent.getDataString().substring(8);
		// Removal of this app itself is only logged. For any other app, the name and task go into
		// the public statics, replacing earlier values.
		if (context.getPackageName().equals(packageName)) {
			Logger.info(logTag, "发现被卸载的自己:" + packageName);
		} else {
			uninstallPackage = packageName;
			uninstallTask = new UninstallReceiverTask(intent, context);
		}
	}
}
