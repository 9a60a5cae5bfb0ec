package com.a.a.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.a.a.config.ConfigManager2;
import com.brirolin.sdk.util.FileUtils;
import com.brirolin.sdk.util.ForegroundChecker;
import com.brirolin.sdk.util.Logger;
import com.brirolin.sdk.util.PrefsUtils;
import com.brirolin.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.UUID;

public class DataCollector2 {
	
	private static final String TAG = DataCollector2.class.getSimpleName();
	private static Handler handler;
	private static DataCollector2 instance;
	private Context appContext;
	private long sessionStartTime = 0;
	private ReportMeta sdkConfig;
	private WorkerThread workerThread;
	private int pageCount;
	private boolean enabled = true;
	private boolean initialized = true;
	private boolean manualStart = false;
	private int startSessionCount;
	private int endSessionCount;

	public static void start2(Context context, String eApp, String eActivity,boolean manualTrigger) {
		if (instance == null) {
			Logger.debug(TAG, "begin");
			instance = new DataCollector2(context, eApp, eActivity);
			getInstance().initModules(manualTrigger);
		}
	}

	public static DataCollector2 getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("please call start() first");
		}

		return instance;
	}

	private DataCollector2(Context context, String aid, String anchor) {
		appContext = context.getApplicationContext();
		initSessionInfo(aid, anchor);
		workerThread = new WorkerThread("DataCollectHandler");
		workerThread.start();
		handler = new Handler(workerThread.getLooper(), workerThread);
	}

	private SharedPreferences getPrefs() {
		return appContext.getSharedPreferences("dc", 0);
	}

	private void initModules(boolean manualTrigger) {
		manualStart = manualTrigger;
		ConfigManager2.loadConfig(getPrefs());
		FileUtils.init(appContext.getFilesDir().getPath());
		ReportManager.init(appContext, getSdkConfig());
		DataSender.init(appContext);
		handler.sendEmptyMessage(8);
		restoreSessionCounts();
	}

	public void logEvent(String event, long entry, long trigger, HashMap<String, String> params, String gp) {

		entry = entry == 0 ? System.currentTimeMillis() : entry;

		trigger = trigger == 0 ? System.currentTimeMillis() : trigger;

		Message msg = Message.obtain();
		msg.what = 4;
		EventData eventData = new EventData();
		eventData.eventId = event;
		eventData.beginTime = entry;
		eventData.endTime = trigger;
		eventData.group = gp;
		eventData.params = params;
		msg.obj = eventData;

		handler.sendMessage(msg);
	}

	public void logEventWithChannel(String event, long entry, long trigger, HashMap<String, String> params, String gp, String appId, String appChannel) {

		entry = entry == 0 ? System.currentTimeMillis() : entry;

		trigger = trigger == 0 ? System.currentTimeMillis() : trigger;

		Message msg = Message.obtain();
		msg.what = 4;
		EventData eventData = new EventData();
		eventData.eventId = event;
		eventData.beginTime = entry;
		eventData.endTime = trigger;
		eventData.group = gp;
		eventData.params = params;
		eventData.appId = appId;
		eventData.appChannel = appChannel;
		msg.obj = eventData;

		handler.sendMessage(msg);
	}

	private void initSessionInfo(String aid, String anchor) {
		String channel = DataCollector.getChannel(appContext);
		if (StringUtils.isNotEmpty(channel)) {
			PrefsUtils.saveChannel(getPrefs(), channel);
		} else {
			String savedChannel = PrefsUtils.loadChannel(getPrefs());
			DataCollector.setChannel(appContext, savedChannel);
		}
		sdkConfig = new ReportMeta(aid, UUID.randomUUID().toString(), DataCollector.getUuid(appContext), DataCollector.getChannel(appContext), anchor);
	}

	private ReportMeta getSdkConfig() {
		return sdkConfig;
	}

	public static String getIp() {
		return ReportManager.getInstance().getIp();
	}

	class WorkerThread extends HandlerThread implements Handler.Callback {

		public WorkerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 8) {
				ReportManager.getInstance().setSdkConfig(getSdkConfig());
				if (ForegroundChecker.isForeground() && !manualStart)
					ReportManager.getInstance().reportCrashes();
			}
			else if (msg.what == 1) {
				ReportManager.getInstance().reportLaunch();
			} else if (msg.what == 2) {
				EventData data = (EventData) msg.obj;
				if (data != null)
					ReportManager.getInstance().reportPageView(data.eventId, data.params);

			} else if (msg.what == 3) {
				EventData data = (EventData) msg.obj;
				if (data != null)
					ReportManager.getInstance().reportPageExit(data.eventId);

			} else if (msg.what == 4) {
				EventData data = (EventData) msg.obj;
				if (data != null) {
					if (!TextUtils.isEmpty(data.appId) && !(TextUtils.isEmpty(data.appChannel)))
						ReportManager.getInstance().logEventWithChannel(data.eventId, data.beginTime, data.endTime, data.params, data.group,data.appId,data.appChannel);
					else
						ReportManager.getInstance().logEvent(data.eventId, data.beginTime, data.endTime, data.params, data.group);
				}

			} else if (msg.what == 5) {
				ReportManager.getInstance().flush();
			} else if (msg.what == 6) {
				ReportManager.getInstance().pause();
			} else if (msg.what == 7) {
				// report the finished session, then start a new one with a fresh session id
				ReportManager.getInstance().reportSessionEnd(pageCount, sessionStartTime);

				initSessionInfo(sdkConfig.getProductId(), sdkConfig.getSessionId());

				ReportManager.getInstance().setSdkConfig(getSdkConfig());
				ReportManager.getInstance().resetEventCounter();

				Logger.debug("", "End session got. new a Id: " + sdkConfig.getAppKey());
			}
			return true;
		}
	}



	public void logSessionCount(int ssn, int esn)
	{
		HashMap<String,String> params = new HashMap<>();
		params.put("ssn",String.valueOf(ssn));
		params.put("esn",String.valueOf(esn));
		DataCollector.sendEvent("session_count",0,0,params,null);
	}

	private void restoreSessionCounts(){
		SharedPreferences pref = getPrefs();
		startSessionCount = pref.getInt("start_session_count",0);
		endSessionCount = pref.getInt("end_session_count",0);
		if (startSessionCount > 0 || endSessionCount > 0)
		{
			logSessionCount(startSessionCount,endSessionCount);
		}
	}
}
