package com.a.a.device;

import android.content.Context;

import com.brirolin.sdk.cipher.CipherEncoder.CipherType;
import com.brirolin.sdk.util.FileUtils;
import com.brirolin.sdk.util.Logger;
import com.brirolin.sdk.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ReportManager {

	private static ReportManager instance;
	private Context appContext;
	private DeviceInfo deviceInfo;
	private UserInfo2 userInfo;
	private LocationTracker pageTimer;
	private PageTracker pageTracker;
	private AppInfo appMeta;
	private ReportMeta sdkConfig;
	private JsonBuilder currentEvent;
	private int eventCounter = 0;
	public static void init(Context context, ReportMeta sdkConfig) {
		if (instance == null) {
			instance = new ReportManager(context, sdkConfig);
		}
	}

	public static ReportManager getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("please call start() first");
		}
		return instance;
	}

	private ReportManager(Context context, ReportMeta sdkConfig) {
		this.appContext = context;
		this.sdkConfig = sdkConfig;
		initPageTimer(context);
		initDeviceInfo();
		initAppMeta(context);
		initUserInfo();
		initPageTracker();
	}

	public void reportLaunch() {

		JsonBuilder builder = new JsonBuilder();
		builder.put("t", 1);
		builder.put("sid", sdkConfig.getAppKey());
		builder.put("lid", nextEventIndex());
		builder.put("lt", TimeUtils.currentTimeMillis());
		builder.put("aid", sdkConfig.getProductId());
		builder.put("sv", sdkConfig.getProtocolVersion());
		builder.put("did", sdkConfig.getChannelId());
		builder.put("mid", sdkConfig.getUserId());
		builder.put("uid", userInfo.getUserId());// userId
		builder.put("lg", deviceInfo.getLanguage2());// language
		builder.put("mmc", deviceInfo.getMcc());// mobile country code
		builder.put("mnc", deviceInfo.getMnc());// mobile network code
		builder.put("lac", deviceInfo.getLac());// location area code
		builder.put("cid", deviceInfo.getCid());// cell id
		builder.put("loc", pageTimer.getLocation());// location
		builder.put("imsi", deviceInfo.getImsi());
		builder.put("imei", deviceInfo.getImei());
		builder.put("mac", deviceInfo.getMacAddress2());
		builder.put("srn", deviceInfo.getResolution());// screen resolution
		builder.put("maf", deviceInfo.getManufacturer());// manufacturer
		builder.put("m", deviceInfo.getModel());// model
		builder.put("sdk", deviceInfo.getOsVersion());// OS sdk
		builder.put("ua", deviceInfo.getUserAgent());// user agent
		builder.put("cpu", deviceInfo.getCpuAbi());// cpu
		builder.put("mem", deviceInfo.getMemTotal());// memory
		builder.put("crk", deviceInfo.getWifiEnabled());

		Logger.warn("", "                              "+userInfo.getUserId());
		builder.put("ac", sdkConfig.getSessionId());
		builder.put("av", appMeta.getVersionName());// app version
		builder.put("nt", pageTimer.getCachedId());
		builder.put("ip", deviceInfo.getIpAddress2());// ip

		DataSender.getInstance().send(CipherType.DES, builder.serialize().toString(), false);
	}

	public void reportCrashes() {
		List<File> files = listCrashFiles();
		if (files == null || files.size() == 0)
			return;
		int len = files.size();
		Logger.debug("", "Will check crash files " + len);
		for (int i = 0; i < len; i++) {
			String file = files.get(i).getName();
			Logger.debug("", "Will check crash file " + file);

			ArrayList<String> list = FileUtils.readLines(FileUtils.getFileInDir(file, false, false));
			if (list == null || list.size() == 0) {
				continue;
			}

			String st = list.get(0);
			st = st.replace("\\u0006", "\u0006").replace("\\t", "\t");

			JsonBuilder builder = new JsonBuilder();
			builder.put("sv", sdkConfig.getProtocolVersion());
			builder.put("t", 6);
			builder.put("lt", System.currentTimeMillis());
			builder.put("aid", sdkConfig.getProductId());
			builder.put("did", sdkConfig.getChannelId());
			builder.put("mid", sdkConfig.getUserId());
			builder.put("uid", userInfo.getUserId());

			builder.put("nt", pageTimer.getCachedId());
			builder.put("ip", deviceInfo.getIpAddress2());// ip
			builder.put("av", appMeta.getVersionName());// app version

			builder.put("ac", sdkConfig.getSessionId());

			builder.put("st", st);// stack trace content
			builder.put("m", deviceInfo.getModel());// model
			builder.put("sdk", deviceInfo.getOsVersion());// OS sdk
			builder.put("crk", deviceInfo.getWifiEnabled());
			builder.put("ac", sdkConfig.getSessionId());
			builder.put("bn", appMeta.getPackageName());// app package name

			DataSender.getInstance().send(CipherType.DES, builder.serialize().toString(), false);

			Logger.debug("", "Will Rename files.");
			File fSource = FileUtils.getFileInDir(file, false, false);
			File fDest = FileUtils.getFileInDir(file, false, true);
			Logger.debug("", "Will Rename " + fSource.getPath() + " to " + fDest.getPath());
			fSource.renameTo(fDest);
		}
	}

	private List<File> listCrashFiles() {
		File fdir = new File(FileUtils.getCrashDir());
		ArrayList<File> list = null;
		if (fdir.isDirectory()) {
			list = new ArrayList<File>();
			File[] files = fdir.listFiles();

			for (File f : files) {
				if (f.getName().startsWith("crash")) {
					list.add(f);
				}
			}
		}

		return list;

	}

	public void setSdkConfig(ReportMeta config) {
		this.sdkConfig = config;
	}

	private String buildPageViewLog() {
		JsonBuilder builder = new JsonBuilder();
		builder.put("sv", sdkConfig.getProtocolVersion());
		builder.put("sid", sdkConfig.getAppKey());
		pageTracker.pushEventId(UUID.randomUUID().toString());
		builder.put("lid", nextEventIndex());
		builder.put("t", 3);
		builder.put("lt", System.currentTimeMillis()); // log time
		builder.put("aid", sdkConfig.getProductId());
		builder.put("did", sdkConfig.getChannelId());
		builder.put("mid", sdkConfig.getUserId());

		builder.put("uid", userInfo.getUserId());
		builder.put("av", appMeta.getVersionName());// app version

		builder.put("ac", sdkConfig.getSessionId());

		builder.put("nt", pageTimer.getCachedId());
		builder.put("ip", deviceInfo.getIpAddress2());
		builder.put("url", pageTracker.getCurrentUrl());
		builder.put("ref", pageTracker.getReferrer());
		builder.put("et", pageTimer.getPingTime());
		return builder.serialize().toString();
	}

	private String buildPageExitLog() {
		JsonBuilder builder = new JsonBuilder();
		builder.put("sv", sdkConfig.getProtocolVersion());
		builder.put("sid", sdkConfig.getAppKey());
		builder.put("lid", nextEventIndex());
		builder.put("t", 4);
		builder.put("lt", System.currentTimeMillis()); // exit time
		builder.put("aid", sdkConfig.getProductId());
		builder.put("did", sdkConfig.getChannelId());
		builder.put("mid", sdkConfig.getUserId());
		builder.put("uid", userInfo.getUserId());// userId

		builder.put("av", appMeta.getVersionName());// app version

		builder.put("ac", sdkConfig.getSessionId());

		builder.put("nt", pageTimer.getCachedId());
		builder.put("ip", deviceInfo.getIpAddress2());
		builder.put("url", pageTracker.getCurrentUrl());
		builder.put("eid", pageTracker.popEventId());
		builder.put("ex", pageTimer.getReportTime()); // exit time
		return builder.serialize().toString();
	}

	private void sendLog(String property) {
		DataSender.getInstance().send(CipherType.DES, property, false);

		pageTracker.clearReferrer();
		pageTracker.setReferrer(pageTracker.getCurrentUrl());
		pageTracker.clearPage();
	}

	public void reportSessionEnd(int pageCount, long timestamp) {
		JsonBuilder builder = new JsonBuilder();
		builder.put("sid", sdkConfig.getAppKey());
		builder.put("lid", nextEventIndex());
		builder.put("t", 2);
		builder.put("lt", timestamp);
		builder.put("aid", sdkConfig.getProductId());
		builder.put("did", sdkConfig.getChannelId());
		builder.put("mid", sdkConfig.getUserId());
		builder.put("uid", userInfo.getUserId());
		builder.put("pc", pageCount);
		builder.put("sv", sdkConfig.getProtocolVersion());
		builder.put("nt", pageTimer.getCachedId());
		builder.put("ip", deviceInfo.getIpAddress2());// ip
		builder.put("av", appMeta.getVersionName());// app version
		builder.put("ac", sdkConfig.getSessionId());

		DataSender.getInstance().send(CipherType.DES, builder.serialize().toString(), true);
	}

	private void initPageTimer(Context context) {
		pageTimer = new LocationTracker(context);
	}

	public void reportPageView(String page_name, HashMap<String, String> params) {
		if (page_name.equals(pageTracker.getReferrer()))
			return;
		if (params != null) { // put pageparams in pageTracker
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pageTracker.getPageParams().put(entry.getKey().toString(), entry.getValue());
			}

		}
		pageTracker.setCurrentUrl(page_name);
		pageTimer.setPingTime(System.currentTimeMillis());
		sendLog(buildPageViewLog());
	}

	public void reportPageExit(String page_name) {

		if (page_name.equals(pageTracker.getReferrer()))
			return;

		pageTimer.setReportTime(System.currentTimeMillis());
		pageTracker.setCurrentUrl(page_name);
		sendLog(buildPageExitLog());

	}

	private void addEventParams(HashMap<String, String> params, boolean isFinished) {
		Iterator<Map.Entry<String, String>> it;
		Map.Entry<String, String> entry;
		if (params != null) {
			it = params.entrySet().iterator();
			if (!isFinished) {
				while (it.hasNext()) {
					entry = it.next();
					pageTracker.getEventParams().put(entry.getKey().toString(), entry.getValue());
				}
			} else {
				while (it.hasNext()) {
					entry = it.next();
					pageTracker.getEventParams().put("_" + entry.getKey().toString(), entry.getValue());
				}
			}

		}
	}

	public void logEvent(String event, long entry, long trigger, HashMap<String, String> params, String gp) {

		buildEventLog(event, entry, trigger, params, sdkConfig.getProductId(), sdkConfig.getSessionId());
		currentEvent.put("gp", gp);

		Logger.debug("customizelogEvent", String.valueOf("eventID: " + event + " entry:" + entry));
		sendEventLog();
	}


	public void logEventWithChannel(String event, long entry, long trigger, HashMap<String, String> params, String gp,String appId,String appCh) {

		buildEventLog(event, entry, trigger, params, appId,appCh);
		currentEvent.put("gp", gp);

		Logger.debug("customizelogEventWithAppChannel", String.valueOf("eventID: " + event + " entry:" + entry));
		sendEventLog();
	}

	public void buildEventLog(String event, long entry, long trigger, HashMap<String, String> params, String aid, String ac) {

		addEventParams(params, true);
		currentEvent = new JsonBuilder();
		currentEvent.put("sid", sdkConfig.getAppKey());
		currentEvent.put("lid", nextEventIndex());
		currentEvent.put("t", 5);
		currentEvent.put("lt", System.currentTimeMillis());
		currentEvent.put("aid", aid);
		currentEvent.put("sv", sdkConfig.getProtocolVersion());
		currentEvent.put("did", sdkConfig.getChannelId());
		currentEvent.put("mid", sdkConfig.getUserId());
		currentEvent.put("uid", userInfo.getUserId());
		currentEvent.put("nt", pageTimer.getCachedId());
		currentEvent.put("en", event); // event name

		if (params != null) {
			// event params are sent with a "_" prefix
			for (Map.Entry<String, String> entry2 : params.entrySet()) {
				currentEvent.put("_" + entry2.getKey().toString(), entry2.getValue());
			}
		}

		currentEvent.put("av", appMeta.getVersionName());// app version

		currentEvent.put("ac", ac);
		currentEvent.put("ip", deviceInfo.getIpAddress2()); // user ip
		currentEvent.put("et", entry);// event entry time
		currentEvent.put("ex", trigger);// event exit time
	}

	private void sendEventLog() {

		DataSender.getInstance().send(CipherType.DES, currentEvent.serialize().toString(), false);

		pageTracker.clearEventParams();

	}

	public void flush() {
		DataSender.getInstance().flush();
	}

	public void pause() {

	}

	public void initDeviceInfo() {
		deviceInfo = new DeviceInfo(appContext);
	}

	private void initAppMeta(Context context) {
		appMeta = new AppInfo(context);
	}

	private void initUserInfo() {
		userInfo = new UserInfo2();
	}

	private void initPageTracker() {
		pageTracker = new PageTracker();
	}

	public String getIp() {
		return deviceInfo.getIpAddress2();
	}

	public synchronized void resetEventCounter() {
		eventCounter = 0;

	}

	public synchronized int nextEventIndex() {
		int index = eventCounter;
		eventCounter++;
		return index;
	}

}
