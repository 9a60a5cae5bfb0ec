/*
 * Tracks the device's network state: the active connection type and mobile subtype, a wifi, wap or
 * net label, and a ping delay value. One shared instance, held by NetworkMonitorHolder, gets its
 * context through getInstance, which then refreshes state at most once every five seconds. The
 * ping delay is written from three places: checkWifiSignal on each PingHandler tick,
 * SignalListener on cellular signal changes, and the native TCP ping average when AgentConfig
 * enables it. Methods that query system services need a context set first through getInstance.
 */
package com.welvilio.devicestate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.welvilio.agent.android.util.NativeTcpPing;
import com.welvilio.core.AgentConfig;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

public final class NetworkMonitor
{
	private String networkType = "wifi";

	private int networkSubtype = -1;

	/**
	 * Package-private so SignalListener can write it; holds 1 for a good signal, 1000 for a poor
	 * one, or the TCP ping average.
	 */
	int pingDelay = 0;

	private Context context = null;

	/**
	 * Elapsed-realtime milliseconds of the last refresh; starting at 0 lets the first refresh run
	 * once uptime passes five seconds.
	 */
	private long lastCheckTime = 0L;

	private TelephonyManager telephonyManager;

	WifiManager wifiManager;

	WifiInfo wifiInfo;

	private PingHandler pingHandler;

	Logger logger = LogManager.getLogger();

	private NetworkMonitor()
	{
	}

	NetworkMonitor(byte unused)
	{
		this();
	}

	/**
	 * A null context keeps the one stored earlier; the refresh is skipped only while no context
	 * has ever been set.
	 */
	static NetworkMonitor getInstance(Context context)
	{
		if (context != null) {
			NetworkMonitorHolder.instance.context = context;
		}
		if (NetworkMonitorHolder.instance.context != null) {
			NetworkMonitorHolder.instance.refreshNetworkState();
		}
		return NetworkMonitorHolder.instance;
	}

	void checkWifiSignal()
	{
		if (this.wifiManager == null) {
			this.logger.errorMessage("Wifi has changed disconnected now.");
		} else {
			try {
				this.wifiInfo = this.wifiManager.getConnectionInfo();
			} catch (Throwable e) {
				// Any Throwable from the lookup leaves pingDelay unchanged.
				this.logger.errorMessage("java.lang.SecurityException,This Crash Caused By ANR , PLS To Fix ANR , This Trace May Be Not Useful!");
				return;
			}
			if (this.wifiInfo == null) {
				this.logger.errorMessage("Wifi has changed disconnected now.");
			} else {
				int rssi = this.wifiInfo.getRssi();
				// An RSSI of -65 dBm is below -50, so it gives 1000; -40 gives 1.
				if (rssi < -50)
					this.pingDelay = 1000;
				else
					this.pingDelay = 1;
			}
		}
	}

	private PingHandler getPingHandler()
	{
		if (pingHandler == null) {
			// Created lazily once and bound to the main looper, so ping ticks run on the main
			// thread.
			pingHandler = new PingHandler(this, Looper.getMainLooper(), (byte) 0);
		}
		return pingHandler;
	}

	public final int getNetworkCategory()
	{
		// Starts at 3, so any label other than wap or net also maps to 3.
		int networkCategory = 3;
		if (networkType.equals("wap"))
			networkCategory = 1;
		else if (networkType.equals("net"))
			networkCategory = 2;
		else if (networkType.equals("wifi"))
			networkCategory = 3;
		return networkCategory;
	}

	public final String getNetworkType()
	{
		return networkType;
	}

	public final int getPingDelay()
	{
		if (AgentConfig.getInstance().isTcpPingEnabled()) {
			// When enabled, the native average overwrites any signal-based value.
			pingDelay = NativeTcpPing.getInstance().getPingAverage();
		}
		return pingDelay;
	}

	public final void refreshNetworkState()
	{
		// Refresh at most once every five seconds
		long now = SystemClock.elapsedRealtime();
		if (now - lastCheckTime > 5000L) {
			updateNetworkSubtype();
			// The return value is dropped; the call is made for its side effect on pingDelay.
			getPingDelay();
			updateNetworkType();
			lastCheckTime = now;
		}
	}

	public final int updateNetworkSubtype()
	{
		Object obj = null;
		ConnectivityManager connectivityMgr = (ConnectivityManager)this.context.getSystemService("connectivity");
		if (connectivityMgr == null) {
			this.logger.errorMessage("connectivityMgr null");
		} else {
			NetworkInfo networkdInfo = connectivityMgr.getActiveNetworkInfo();
			if ((networkdInfo == null) || (!networkdInfo.isAvailable())) {
				this.logger.errorMessage("networkdInfo null or not available");
			} else {
				// Type 1 is wifi and resets the subtype to -1; type 0 is mobile; other types keep
				// the previous subtype.
				if (networkdInfo.getType() == 1)
					this.networkSubtype = -1;
				else if (networkdInfo.getType() == 0)
					this.networkSubtype = networkdInfo.getSubtype();
				obj = Integer.valueOf(this.networkSubtype);
			}
		}
		// Returns -1 when there is no manager or no available network, while the field keeps its
		// last value.
		if (obj == null) {
			return -1;
		}
		return this.networkSubtype;
	}

	public final boolean updateNetworkType()
	{
		try {
			ConnectivityManager connectivityMgr = (ConnectivityManager)this.context.getSystemService("connectivity");
			NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isAvailable())) {
				int netType = networkInfo.getType();
				String networkType = "net";
				if (netType == 1) {
					networkType = "wifi";
				} else if (netType == 0) {
					networkType = "net";
					String extraInfo = networkInfo.getExtraInfo();
					if (extraInfo != null) {
						String lowerCase = extraInfo.toLowerCase();
						// Extra info containing "wap", or equal to "#777", gives "wap"; every
						// other value gives "net".
						if ((!lowerCase.contains("wap")) && 
							(!lowerCase.equals("#777")))
								if ((!lowerCase.contains("net")) && (!lowerCase.contains("lte")))
									networkType = "net";
								else
									networkType = "net";
						else {
							networkType = "wap";
						}
					}
				}
				// The label changes only for an available network; otherwise the last label stays
				// and false is returned.
				this.networkType = networkType;
				return true;
			}
			this.logger.errorMessage("NetworkInfo null or not available");
		} catch (Exception e) {
			this.logger.error("NetworkInfo Exception", e);
		}return false;
	}

	public final int getNetworkSubtype()
	{
		return this.networkSubtype;
	}

	public final void startPhoneStateListening()
	{
		if (this.telephonyManager == null) {
			this.telephonyManager = ((TelephonyManager)this.context.getSystemService("phone"));
		}
		if (this.telephonyManager == null)
			this.logger.errorMessage("Unable to retrieve reference to TelephonyManager. Disabling TCPPing listener.");
		else if (this.telephonyManager.getSimState() == 1)
			this.logger.warn("no SIM. Disabling TCPPing listener.");
		else {
			this.logger.info("start TCPPing listener.");
			// Flag 256 is LISTEN_SIGNAL_STRENGTHS, so SignalListener sets pingDelay on each
			// change; each call registers a new listener.
			this.telephonyManager.listen(new SignalListener(this), 256);
		}
	}

	public final void stopPhoneStateListening()
	{
		// Clearing the cached manager makes the next start call look it up again.
		this.telephonyManager = null;
	}

	public final void startWifiPing()
	{
		if (this.wifiManager == null) {
			this.wifiManager = ((WifiManager)this.context.getSystemService("wifi"));
		}
		if (this.wifiManager == null)
			this.logger.errorMessage("Unable to retrieve reference to TelephonyManager. Disabling WifiPing listener.");
		else {
			this.logger.info("start WifiPing listener.");
			// The first tick uses message code 1 and fires after the configured interval;
			// PingHandler schedules every later tick.
			getPingHandler().sendEmptyMessageDelayed(1, AgentConfig.getInstance().getPingIntervalMs());
		}
	}

	/** 1 = wifi, 2 = 2G, 3 = 3G, 4 = 4G, 0 = unknown or none */
	public final int getNetType()
	{
		NetworkInfo info = getActiveInfo();
		if (info == null) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Subtypes not listed, such as UMTS, fall to the default and count as 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return 0;
		default:
			return 3;
		}
	}

	/** Wifi RSSI in dBm when on wifi, otherwise the ping delay class (1 good, 1000 poor). */
	public final int getSignal()
	{
		NetworkInfo info = getActiveInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			if (this.wifiManager == null) {
				// The manager is cached in the shared field, so checkWifiSignal can use it
				// afterwards.
				this.wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService("wifi");
			}
			try {
				WifiInfo connection = this.wifiManager == null ? null : this.wifiManager.getConnectionInfo();
				if (connection != null) {
					return connection.getRssi();
				}
			} catch (Throwable ignored) {
			}
		}
		return this.pingDelay;
	}

	public final String getNetworkOperator()
	{
		TelephonyManager tm = (TelephonyManager) this.context.getSystemService("phone");
		String name = tm == null ? null : tm.getNetworkOperatorName();
		// An empty string stands in for a missing manager or operator name.
		return name == null ? "" : name;
	}

	public final boolean isConnected()
	{
		NetworkInfo info = getActiveInfo();
		return info != null && info.isConnected();
	}

	public final boolean isAvailable()
	{
		NetworkInfo info = getActiveInfo();
		return info != null && info.isAvailable();
	}

	private NetworkInfo getActiveInfo()
	{
		// Any failure yields null, which callers treat as having no network.
		try {
			ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService("connectivity");
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Throwable e) {
			return null;
		}
	}

	public final void stopWifiPing() {
		// Removing the pending tick ends the loop, since PingHandler schedules the next tick only
		// while handling one.
		if ((this.wifiManager != null) && 
			(getPingHandler().hasMessages(1)))
			getPingHandler().removeMessages(1);
	}
}
