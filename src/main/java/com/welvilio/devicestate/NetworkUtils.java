/*
 * Collects static device details, changing device state and network state for the agent, and packs
 * them into DeviceInfoBean, DeviceStateInfoBean, NetStateInfoBean and TrafficUsageBean objects.
 * Static helpers go straight to the shared DeviceStateCollector in SingletonHolder.instance and to
 * NetworkMonitor.getInstance. Instance methods lazily cache a DeviceInfoCollector, that
 * NetworkMonitor and the same state collector. start() collects device info, caches the monitor
 * and starts the state collector. stop() ends pinging before stopping the collector.
 * getTrafficUsage keeps a running byte total between calls so that it can report deltas.
 */
package com.welvilio.devicestate;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import com.welvilio.agent.android.comm.data.DeviceInfoBean;
import com.welvilio.agent.android.comm.data.DeviceStateInfoBean;
import com.welvilio.agent.android.comm.data.NetStateInfoBean;
import com.welvilio.agent.android.comm.data.TrafficUsageBean;
import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.agent.android.util.NativeTcpPing;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.core.BaseComponent;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkUtils extends BaseComponent {
    /**
     * Filled lazily by getDeviceInfoCollector, which also runs collect() once when the object is
     * created.
     */
    private DeviceInfoCollector deviceInfoCollector;
    private NetworkMonitor networkInfoCollector;
    private DeviceStateCollector stateCollector;
    /**
     * -1 means no reading has been taken yet, so the first getTrafficUsage call reports 0 bytes
     * and only sets the baseline.
     */
    private long lastTrafficBytes = -1L;

    public NetworkUtils(AgentImpl agent) {
        super(agent);
    }

    /**
     * Logged at warn level, then held by the shared collector; buildDeviceStateInfo copies it into
     * every state bean.
     */
    public static void setMemberId(String memberId) {
        AgentConfig.androidLogger.warn("set MemberId : " + memberId);
        SingletonHolder.instance.setMemberId(memberId);
    }

    public static void reportKeyValues(Map map) {
        // Returns silently unless both the agent and custom data are enabled.
        if (!AgentConfig.getInstance().isEnabled() || !AgentConfig.getInstance().isCustomDataEnabled()) {
            return;
        }
        // A null or empty map is ignored and stores nothing.
        if (map != null && map.size() != 0) {
            SingletonHolder.instance.setKeyValue(toJsonString(map));
        }
    }

    /**
     * Builds a JSON object string. Each key is cast to String. Strings and Numbers are kept as
     * they are, null becomes JSONObject.NULL and any other value becomes its toString(). For
     * example, {a=1, b=true, c=null} gives {"a":1,"b":"true","c":null}.
     */
    private static String toJsonString(Map map) {
        Object jsonValue;
        StringBuffer stringBuffer = new StringBuffer();
        JSONObject jsonObject = new JSONObject();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                jsonValue = value;
            } else if (value instanceof Number) {
                jsonValue = value;
            } else {
                jsonValue = value == null ? JSONObject.NULL : value.toString();
            }
            // An entry that put rejects, such as a NaN or infinite Double, is dropped and the
            // other entries are still written.
            try {
                jsonObject.put(key, jsonValue);
            } catch (JSONException e) {
            }
        }
        stringBuffer.append(jsonObject.toString());
        return stringBuffer.toString();
    }

    /**
     * Skips the enabled and custom-data checks that reportKeyValues applies, and stores the string
     * without conversion.
     */
    public static void saveKeyValue(String str) {
        SingletonHolder.instance.setKeyValue(str);
    }

    /** User info from the WebView bridge: kept as the custom key/values of the device state ("kv"). */
    public static void setUserInfo(String userInfo) {
        saveKeyValue(userInfo);
    }

    /** App CPU share in percent (interaction samples). */
    public static float getAppCpu() {
        return SingletonHolder.instance.getAppUsedCpu();
    }

    /** App memory in use, MB (interaction samples). */
    public static float getAppMemory() {
        return SingletonHolder.instance.getAppUsedMemory();
    }

    /** Throughput samples per transfer: initial size, growth step and limit. */
    public static int getTrackerSize() {
        return 8;
    }

    public static int getTrackerStep() {
        return 8;
    }

    public static int getTrackerLimit() {
        return 64;
    }

    /** Network usable for an upload: available, and TCP ping / signal not poor (below 1 s). */
    public static boolean isNetworkGood() {
        if (!isNetworkAvailable()) {
            return false;
        }
        // A delay of exactly 1000 already counts as poor.
        int delay = NetworkMonitor.getInstance(ContextHolder.getContext()).getPingDelay();
        return delay < 1000;
    }

    // "wap" maps to 1, "net" to 2, everything else to 3
    public static int getNetworkType(String netTypeName) {
        NetworkMonitor.getInstance(ContextHolder.getContext());
        // "wap" is tested first, so a name holding both "wap" and "net" gives 1; a null name gives
        // 3.
        if (netTypeName != null) {
            if (netTypeName.contains("wap")) {
                return 1;
            }
            if (netTypeName.contains("net")) {
                return 2;
            }
            if (netTypeName.contains("wifi")) {
                return 3;
            }
        }
        return 3;
    }

    public static boolean isNetworkAvailable() {
        NativeTcpPing instance;
        boolean z = false;
        // In native mode the NativeTcpPing state alone decides, and ConnectivityManager is never
        // queried.
        if (AgentConfig.getInstance().isNativePingEnabled()) {
            instance = NativeTcpPing.getInstance();
            if (instance.isNetAvailable()) {
                z = true;
            }
            return z;
        }
        DeviceStateCollector collector = SingletonHolder.instance;
        // "connectivity" is the Context.CONNECTIVITY_SERVICE key. The loop returns true on the
        // first network of any type in the CONNECTED state. A missing manager, an empty array or
        // networks that are only connecting all give false.
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextHolder.getContext()
                .getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length > 0) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static float getBatteryLevel() {
        return SingletonHolder.instance.getCurrentBatteryLevel();
    }

    public static float getMemoryUsage() {
        return SingletonHolder.instance.getMemoryUsage(true);
    }

    public static int getSignalStrength() {
        return NetworkMonitor.getInstance(ContextHolder.getContext()).getSignal();
    }

    public static int getNetworkSpeed() {
        // Returns the monitor's net type value.
        return NetworkMonitor.getInstance(ContextHolder.getContext()).getNetType();
    }

    public static int getNetworkAccessMode() {
        // Returns the monitor's network subtype value.
        return NetworkMonitor.getInstance(ContextHolder.getContext()).getNetworkSubtype();
    }

    public static String getNetworkOperator() {
        return NetworkMonitor.getInstance(ContextHolder.getContext()).getNetworkOperator();
    }

    public static String getMemberId() {
        return SingletonHolder.instance.getMemberId();
    }

    public static String getKeyValue() {
        return SingletonHolder.instance.getKeyValue();
    }

    /**
     * refresh() runs on every call, not just the first, so each state bean and each refresh() call
     * read current values.
     */
    private DeviceStateCollector getStateCollector() {
        if (this.stateCollector == null) {
            this.stateCollector = SingletonHolder.instance;
        }
        this.stateCollector.refresh();
        return this.stateCollector;
    }

    private DeviceInfoCollector getDeviceInfoCollector() {
        if (this.deviceInfoCollector == null) {
            this.deviceInfoCollector = new DeviceInfoCollector(ContextHolder.getContext());
            this.deviceInfoCollector.collect();
        }
        return this.deviceInfoCollector;
    }

    public final boolean start() {
        logger.info("DeviceState started...");
        // On the first start this is a second collect(), because creating the collector already
        // ran one.
        getDeviceInfoCollector().collect();
        this.networkInfoCollector = getNetworkInfoCollector();
        // The state collector is refreshed inside getStateCollector before start() is called on
        // it.
        this.stateCollector = getStateCollector();
        this.stateCollector.start();
        return true;
    }

    /**
     * Returns true when TCP ping is disabled and nothing is started. It returns false only when an
     * exception is thrown. Without native ping, category 3 (the value getTrafficUsage counts as
     * wifi) starts the wifi ping and any other category starts phone-state listening.
     */
    public final boolean pingHosts(String[] targetHosts) {
        try {
            if (AgentConfig.getInstance().isTcpPingEnabled()) {
                if (AgentConfig.getInstance().isNativePingEnabled()) {
                    NativeTcpPing.getInstance().startPing(targetHosts, 4000, AgentConfig.getInstance().getPingParameter(), 1, 30);
                } else if (getNetworkInfoCollector().getNetworkCategory() == 3) {
                    getNetworkInfoCollector().startWifiPing();
                } else {
                    getNetworkInfoCollector().startPhoneStateListening();
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("pingMethod", ex);
            return false;
        }
    }

    public final boolean stop() {
        logger.info("DeviceState stopped...");
        stopPinging();
        // stateCollector is still null if start() never ran.
        if (this.stateCollector != null) {
            this.stateCollector.stop();
        }
        return true;
    }

    public final void stopPinging() {
        try {
            // Native mode stops only the native pinger. Otherwise both the phone-state listener
            // and the wifi ping are stopped, whichever one was started. Any Throwable is
            // swallowed, so stop() always goes on.
            if (AgentConfig.getInstance().isNativePingEnabled()) {
                NativeTcpPing.getInstance().stopPing();
                return;
            }
            getNetworkInfoCollector().stopPhoneStateListening();
            getNetworkInfoCollector().stopWifiPing();
        } catch (Throwable ignored) {
        }
    }

    public final NetworkMonitor getNetworkInfoCollector() {
        if (this.networkInfoCollector == null) {
            // Uses the agent's context, while the static helpers use ContextHolder's context.
            this.networkInfoCollector = NetworkMonitor.getInstance(agentContext.getContext());
        }
        return this.networkInfoCollector;
    }

    public final int getNetworkAccessType() {
        return getNetworkInfoCollector().getNetworkCategory();
    }

    public final DeviceInfoBean buildDeviceInfo() {
        DeviceInfoCollector deviceInfo = getDeviceInfoCollector();
        DeviceInfoBean result = new DeviceInfoBean();
        result.mOsVersion = deviceInfo.osVersion;
        result.mAppVersion = deviceInfo.appVersion;
        result.mChannelId = deviceInfo.channelId;
        result.mBrandName = deviceInfo.brandName;
        result.mDeviceId = deviceInfo.deviceId;
        result.mModel = deviceInfo.model;
        result.mCpuModel = deviceInfo.cpuModel;
        result.mCpuInstructionSet = deviceInfo.cpuInstructionSet;
        result.mCpuHardware = deviceInfo.cpuHardware;
        result.mIsRoot = deviceInfo.isRoot;
        result.mDisplaySize = deviceInfo.displaySize;
        result.mLanguage = deviceInfo.language;
        result.mTotalMemory = deviceInfo.totalMemory;
        // The app name is the package name, not a collector field.
        result.mAppName = agentContext.getContext().getPackageName();
        if (AgentConfig.sdkEnabled) {
            logger.info(result.toString());
        }
        return result;
    }

    public final DeviceStateInfoBean buildDeviceStateInfo() {
        DeviceStateCollector deviceState = getStateCollector();
        DeviceStateInfoBean result = new DeviceStateInfoBean();
        // Location and GPS are fixed to zero and false, not read from the device.
        result.mLatitude = 0.0d;
        result.mLongitude = 0.0d;
        result.mOrientation = deviceState.getOrientation();
        result.mGpsIsOpen = false;
        result.mMemberId = deviceState.getMemberId();
        result.mOrientationLockOpen = deviceState.getOrientationLockState();
        result.mUsableStorage = deviceState.getUsableStorage();
        result.mSystemUsableMemory = deviceState.getSystemUsableMemory();
        result.mBattery = deviceState.getBattery();
        result.mAppUsedMemory = deviceState.getAppUsedMemory();
        result.mAppUsedCpu = deviceState.getAppUsedCpu();
        result.mSystemUsedCpu = deviceState.getSystemUsedCpu();
        String keyValue = deviceState.getKeyValue();
        // A null or empty key value leaves mKeyValue at the bean's default.
        if (keyValue != null && !keyValue.isEmpty()) {
            result.mKeyValue = keyValue;
        }
        if (AgentConfig.sdkEnabled) {
            logger.debug(result.toString());
        }
        return result;
    }

    public final NetStateInfoBean buildNetStateInfo() {
        NetworkMonitor networkInfo = getNetworkInfoCollector();
        NetStateInfoBean netStateInfoBean = new NetStateInfoBean();
        // Refreshing first means the type, category and signal all come from one reading.
        networkInfo.refreshNetworkState();
        netStateInfoBean.mNetType = networkInfo.getNetType();
        netStateInfoBean.mAccessMode = networkInfo.getNetworkCategory();
        netStateInfoBean.mSignal = networkInfo.getSignal();
        return netStateInfoBean;
    }

    public final String getDeviceId() {
        return getDeviceInfoCollector().deviceId;
    }

    public final boolean isNetworkConnected() {
        return getNetworkInfoCollector().isConnected();
    }

    public final String getDeviceIdentity() {
        return getDeviceInfoCollector().deviceId;
    }

    public final DeviceStateInfoBean getDeviceStateInfo() {
        // Alias; each call builds a new bean from a fresh refresh.
        return buildDeviceStateInfo();
    }

    public final NetStateInfoBean getNetStateInfo() {
        return buildNetStateInfo();
    }

    public final NetStateInfoBean getNetState() {
        // Same as getNetStateInfo.
        return buildNetStateInfo();
    }

    public final int getAccessMode() {
        // Same value as getNetworkAccessType.
        return getNetworkAccessType();
    }

    /** Re-reads the device state and the network state. */
    public final void refresh() {
        // Called only for the refresh it performs; the returned collector is discarded.
        getStateCollector();
        getNetworkInfoCollector().refreshNetworkState();
    }

    public final NetworkMonitor getNetworkState() {
        return getNetworkInfoCollector();
    }

    /** The app's traffic since the previous call, counted as wifi or mobile by the current access mode. */
    public final synchronized TrafficUsageBean getTrafficUsage() {
        TrafficUsageBean bean = new TrafficUsageBean();
        int uid = android.os.Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // TrafficStats reports a negative value when a count is unavailable; such a count is
        // treated as 0.
        long total = (rx < 0L ? 0L : rx) + (tx < 0L ? 0L : tx);
        // Example: a baseline of 5000 and a total of 7000 give 2000. If the total drops to 3000,
        // for instance because a count becomes unavailable, the result is 0 and 3000 becomes the
        // new baseline.
        long used = lastTrafficBytes < 0L || total < lastTrafficBytes ? 0L : total - lastTrafficBytes;
        lastTrafficBytes = total;
        // The category is read now, so all bytes since the previous call are counted against the
        // current network, even if the network changed in between.
        if (getNetworkAccessType() == 3) {
            bean.mWifiUsage = used;
        } else {
            bean.mMobileUsage = used;
        }
        return bean;
    }
}
