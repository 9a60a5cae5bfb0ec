/*
 * Holds the agent's settings as one shared instance, reached through AgentConfigHolder.instance,
 * alongside static flags that any code can read without that instance. Static fields record the
 * process start on both the uptime and elapsed-realtime clocks, and the time helpers turn later
 * clock readings into offsets from those marks. resolveServers turns a config, upload or TCP-ping
 * URL into ip:port strings through DNS, adds them to the matching address set and persists them
 * through AgentPrefs. loadPreferences overwrites several report switches with stored config
 * responses. reportCrashTrail switches a group of features off, so the order of those two calls
 * decides which values win.
 */
package com.welvilio.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.welvilio.agent.android.util.DeviceUtil;
import com.welvilio.log.AndroidLogger;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class AgentConfig {

    public static final Logger androidLogger = new AndroidLogger();
    
    private static final Logger logger = LogManager.getLogger();
    
    private static final String defaultConfigUrl = "https://monitor.example/config";
    private static final String defaultUploadUrl = "https://monitor.example:9999/upload/";
    
    public static Lock configLock = new ReentrantLock();

    /**
     * Captured once when the class loads; setStartUptimeMs and setStartElapsedMs can replace them,
     * and every offset helper below subtracts from whichever value is current at the time of the
     * call.
     */
    private static long startUptimeMs = SystemClock.uptimeMillis();
    private static long startElapsedMs = SystemClock.elapsedRealtime();

    private boolean crashTrailReported;
    private String deviceId;
    private String uploadUrl = AgentConfig.defaultUploadUrl;
    private String configHost = "inisdk.example";
    private String uploadHost = "inisdk.example";
    /**
     * Sets of "ip:port" strings filled only by resolveServers; the getters hand out these live set
     * objects, so callers see later additions and clears.
     */
    private Set configAddresses = new HashSet();
    private Set uploadAddresses = new HashSet();
    private Set tcpingAddresses = new HashSet();
    private String appToken = "";
    private String appVersion = null;
    private boolean ptraceEnabled = false;
    private boolean tcpPingEnabled = true;
    private boolean toastEnabled = false;
    private boolean logEnabled = true;
    private boolean forceUpload = false; 
    private int maxBodySize = 10240;
    private String channelId = "";
    private int pingIntervalMs = 5000;
    private int sessionTimeoutMs = 5 * 60 * 1000; // 5 minutes
    private int traceLimit = 20;
    private int maxEventCount = 40;
    private int httpTimeoutMs = 5000;
    private float maxPacketBytes = 1400.0f;
    private List extraTags = null;
    private String extraData = "";
    SharedPreferences preferences = null;
    SharedPreferences.Editor prefsEditor = null;
    
    /**
     * Static and rebuilt as a fresh array on every type-2 resolveServers call, so it holds only
     * the addresses of the most recent TCP-ping URL.
     */
    private static String[] tcpingTargets;
    private String configUrl = AgentConfig.defaultConfigUrl;
    private String fallbackServer = "203.0.113.38:80";
    private boolean crashEnabled = true;
    private boolean reportEnabled = true;
    private boolean cacheEnabled = true;
    private float launchRate = 1.0f;
    private boolean interactEnabled = false;
    private boolean crashTrailAllowed = true;
    private boolean webViewEnabled = false;
    private boolean anrEnabled = false;
    private long methodThresholdUs = 0L;
    private int maxCacheSizeKb = 1024;
    
    /**
     * Set to true by setConfigUrl when a plain-http URL is given; nothing in this class sets it
     * back to false.
     */
    public static boolean httpConfigUrlUsed = false;
    public static boolean sdkEnabled = true;
    public static boolean debugEnabled = false;
    public static boolean verboseLog = false;
    public static boolean sampleEnabled = false;

    private boolean safeGuardEnabled;
    private boolean loadSoEnabled;
    private boolean lagEnabled;
    private boolean traceEnabled;
    private boolean mergeEnabled;
    private boolean sessionEnabled;
    private boolean activityEnabled;
    private boolean actionActivityEnabled;
    private boolean jsBridgeEnabled;
    private boolean syncEnabled;
    private boolean allLaunchEnabled;
    private boolean systemLogcatEnabled;
    
    /**
     * Fields declared without an initializer would start as false, so safeGuardEnabled,
     * loadSoEnabled and sessionEnabled begin true only because of these assignments.
     */
    private AgentConfig() {

        ptraceEnabled = false;
        safeGuardEnabled = true;
        loadSoEnabled = true;
        lagEnabled = false;
        traceEnabled = false;
        toastEnabled = false;
        logEnabled = true;
        mergeEnabled = false;
        sessionEnabled = true;
        activityEnabled = false;
        actionActivityEnabled = false;
        jsBridgeEnabled = false;
        syncEnabled = false;
        allLaunchEnabled = false;
        systemLogcatEnabled = false;
    }

    /**
     * The byte argument is ignored; this package-visible constructor yields the same defaults as
     * the private one.
     */
    AgentConfig(byte byte0) {
        this();
    }
    
    public static String getDefaultUploadUrl() {

        return defaultUploadUrl;
    }

    public static void ignoreSetting(int value) {

    }

    public final void ignoreSetting(String value) {

    }

    public final void ignoreSetting(boolean value) {

    }

    /**
     * Stays null until resolveServers succeeds for type 0, which fills it from DeviceUtil.
     */
    public static String getDeviceId() {

        return AgentConfigHolder.instance.deviceId;
    }

    public static Set getConfigAddresses() {

        return AgentConfigHolder.instance.configAddresses;
    }

    public static Set getUploadAddresses() {

        return AgentConfigHolder.instance.uploadAddresses;
    }

    public static Set getTcpingAddresses() {

        return AgentConfigHolder.instance.tcpingAddresses;
    }

    public static String[] getTcpingTargets() {

        return tcpingTargets;
    }

    public static String getConfigHost() {

        return AgentConfigHolder.instance.configHost;
    }

    public static String getUploadHost() {

        return AgentConfigHolder.instance.uploadHost;
    }

    /**
     * Converts the current uptime into microseconds since the recorded start, through the same
     * rule as toUptimeUs.
     */
    public static long getUptimeUs() {

        return toUptimeUs(android.os.SystemClock.uptimeMillis());
    }

    public static long getAppUptimeMs() {

    	long getUptimeMillis = android.os.SystemClock.uptimeMillis();
        // Milliseconds of uptime since the recorded start; when the first reading is not past the
        // start, the clock is read again. Example: start 1000 and a reading of 4500 give 3500.
        return (getUptimeMillis <= AgentConfigHolder.instance.startUptimeMs ? android.os.SystemClock.uptimeMillis() : getUptimeMillis) - AgentConfigHolder.instance.startUptimeMs;
    }

    public static long getAppElapsedMs() {

    	long getElapsedRealtime = android.os.SystemClock.elapsedRealtime();

        // elapsedRealtime keeps counting while the device sleeps, unlike uptimeMillis, so this
        // offset can grow larger than getAppUptimeMs over the same interval.
        return getElapsedRealtime - AgentConfigHolder.instance.startElapsedMs;
    }

    public static AgentConfig getInstance() {

        return AgentConfigHolder.instance;
    }

    /**
     * Returns "" in every failure case: no meta-data bundle, a key that is missing or holds no
     * string (getString then yields null), an empty value, or a package the manager cannot find.
     */
    private static String readMetaData(Context context, String val) {

        String data = "";
        try
        {
        	ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        	Bundle bundle = applicationInfo.metaData;
            
            if(bundle != null)
            {	
                data = bundle.getString(val);
            }
            
            if(data == null || data.length() <= 0)
            {
                data = "";
            }
        }
        catch(android.content.pm.PackageManager.NameNotFoundException _ex) { }
        
        return data;
    }

    /**
     * Moves the base for getUptimeUs, getAppUptimeMs and toUptimeUs; offsets computed earlier are
     * not changed.
     */
    public static void setStartUptimeMs(long uptimeMillis) {

        startUptimeMs = uptimeMillis;
    }

    /**
     * Both INTERNET and ACCESS_NETWORK_STATE must be granted; checkPermission returns -1 for a
     * denied permission. Any throwable, such as one from a missing context, is logged and leads to
     * false.
     */
    private static boolean hasNetworkPermission() {
        boolean flag = false;
        
        try
        {
        	PackageManager packageManager = com.welvilio.agent.android.util.ContextHolder.getContext().getPackageManager();
        	String packageName = com.welvilio.agent.android.util.ContextHolder.getContext().getPackageName();

            if(packageManager.checkPermission("android.permission.INTERNET", packageName) != -1 && packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", packageName) != -1)
            {   
                flag = true;
            }
            else
            {
                logger.errorMessage("android.permission.INTERNET denied!");
            }
        }
        catch(Throwable throwable)
        {
            logger.errorMessage((new StringBuilder("Android Permission Exception!:")).append(throwable.toString()).toString());
        }

        return flag;
    }

    public static void setStartElapsedMs(long elapsedRealtime) {

        startElapsedMs = elapsedRealtime;
    }

    /**
     * A timestamp at or before the start mark is replaced by the current uptime. Otherwise the
     * result is the offset from the start in microseconds. Example: start 2000 and input 2500 give
     * 500 * 1000 = 500000.
     */
    public static long toUptimeUs(long uptimeMillis) {

    	long getUptimeMillis = uptimeMillis;
        if (uptimeMillis <= AgentConfigHolder.instance.startUptimeMs)
        {
        	getUptimeMillis = android.os.SystemClock.uptimeMillis();
        }
        
        return (getUptimeMillis - AgentConfigHolder.instance.startUptimeMs) * 1000L;
    }
    
    public static long getStartUptimeMs() {

        return startUptimeMs;
    }

    public final boolean isAllLaunchEnabled() {

        return allLaunchEnabled;
    }

    public final boolean isToastEnabled() {

        return toastEnabled;
    }

    public final boolean isLogEnabled() {

        return logEnabled;
    }

    public final String getAppVersion() {

        return appVersion;
    }

    public final boolean isCrashEnabled() {

        return crashEnabled;
    }

    public final boolean isReportEnabled() {

        return reportEnabled;
    }

    public final boolean isTcpPingEnabled() {

        return tcpPingEnabled;
    }

    public final int getPingIntervalMs() {

        return pingIntervalMs;
    }

    public final boolean isCacheEnabled() {

        return cacheEnabled;
    }

    public final String getConfigUrl() {

        return configUrl;
    }

    public final String getUploadUrl() {

        return uploadUrl;
    }

    public final String getFallbackServer() {

        return fallbackServer;
    }

    public final boolean isJsBridgeEnabled() {

        return jsBridgeEnabled;
    }

    /**
     * Turns off crash-trail permission, WebView, interaction, the net module and lag reporting,
     * and marks the trail as reported. Because isNativePingEnabled needs loadSoEnabled, TCP ping
     * stops as well. A later loadPreferences call reassigns loadSo, lag, interact and WebView from
     * stored values.
     */
    final void reportCrashTrail() {

        logger.info((new StringBuilder("report CrashTrail : ")).append(false).toString());
        crashTrailAllowed = false;
        setWebViewEnabled(false);
        setInteractEnabled(false);
        loadSoEnabled = false;
        lagEnabled = false;
        crashTrailReported = true;
    }

    public final boolean isLegacyMode() {

        return false;
    }

    /**
     * type 0 is the config server, 1 the upload server and 2 a TCP-ping target. flag true replaces
     * that type's existing address set instead of adding to it. Returns 0 on success, -1 when the
     * URL has no host, -2 for a malformed URL, -3 when DNS fails, -4 on a SecurityException, and 1
     * without doing anything when network permission is missing.
     */
    public final int resolveServers(String url, int type, boolean flag) {
        int count = 1;
        
        if(hasNetworkPermission())
        {
            try
            {
            	URL uploadUrl = new URL(url);
            
                String localHost = uploadUrl.getHost();
                String localFile = uploadUrl.getPath();
                int port = uploadUrl.getPort();
                
                // getPort gives -1 when the URL names no port, and the protocol default is used
                // instead (443 for https, 80 for http). The default upload URL names 9999, so it
                // yields "<ip>:9999" and, with its path, "<ip>:9999/upload/".
                if(port == -1)
                {
                	port = uploadUrl.getDefaultPort();
                }
                
                if(localHost != null && localHost.length() > 0)
                {
                    // The host name is stored before the lookup, so configHost or uploadHost
                    // changes even when DNS then fails.
                    switch(type)
                    {
                    case 0:
                    	configHost = localHost;
                    	break;
                    case 1:
                    	uploadHost = localHost;
                    	break;
                    default:
                    	break;
                    }
                    
                	// A blocking DNS lookup; an unresolvable host throws UnknownHostException,
                	// which is mapped to -3 below.
                	InetAddress[] allAddress = InetAddress.getAllByName(localHost);

                    count = allAddress.length;
                    if(count <= 0)
                    {
                        return -1;
                    }
                    
                    String serverAddress[] = new String[count];
                    
                    // Only type 2 rebuilds tcpingTargets. It is refilled from scratch even when
                    // flag is false, while tcpingAddresses keeps growing.
                    if(type == 2)
                    {
                        tcpingTargets = new String[count];
                    }
                    
                    String serverAddressWithFile[] = new String[count];
                    
                    for(int i = 0; i < allAddress.length; i++)
                    {
                        serverAddress[i] = (new StringBuilder()).append(allAddress[i].getHostAddress()).append(":").append(port).toString();
                        
                        if(type == 2)
                        {
                            tcpingTargets[i] = (new StringBuilder()).append(allAddress[i].getHostAddress()).append(":").append(port).toString();
                        }
                        
                        // The persisted form keeps the URL path, while the in-memory sets hold the
                        // path-less ip:port form.
                        serverAddressWithFile[i] = (new StringBuilder()).append(allAddress[i].getHostAddress()).append(":").append(port).append(localFile).toString();
                    }
                    
                    switch(type)
                    {
                    case 0:
                    	// Every successful config resolve also refreshes deviceId.
                    	AgentPrefs.saveStringArray("configUrl", serverAddressWithFile);
                        
                    	if(flag && configAddresses.size() > 0)
                        {
                    		configAddresses.clear();
                        }
                    	
                    	Collections.addAll(configAddresses, serverAddress);
                    	deviceId = DeviceUtil.getDeviceId();
                    	break;
                    case 1:
                    	AgentPrefs.saveStringArray("uploadUrl", serverAddressWithFile);
                    	if(flag && uploadAddresses.size() > 0)
                        {
                    		uploadAddresses.clear();
                        }
                    	
                    	Collections.addAll(uploadAddresses, serverAddress);
                    	break;
                    case 2:
                    	// Type 2 persists the original URL, not the resolved addresses. The stored
                    	// list is overwritten only when flag is set and the set already has
                    	// entries; with flag set on an empty set, the URL is appended instead.
                    	if(flag && tcpingAddresses.size() > 0 )
                    	{
                    		tcpingAddresses.clear();
                    		AgentPrefs.saveStringArray("tcpingUrl", new String[]{url});
                    	}
                    	else
                    	{
                    		AgentPrefs.appendStringArray("tcpingUrl", new String[]{url}, true);
                    	}
                    	
                    	Collections.addAll(tcpingAddresses, serverAddress);
                    	break;
                    default:
                    	// For any other type the lookup still runs, nothing is stored, and the
                    	// method returns 0.
                    	logger.errorMessage("Unknown type");
                    	break;
                    }
                    return 0;
                }
                
                // Reached for URLs with an empty host, such as a file: URL, and the method then
                // returns -1.
                logger.errorMessage("err : get host from url error!");
                count = -1;
            }
            catch(MalformedURLException malformedurlexception)
            {
                logger.error("BRSDK-AC", malformedurlexception);
                return -2;
            }
            catch(UnknownHostException unknownhostexception)
            {
                logger.error("BRSDK-AC", unknownhostexception);
                return -3;
            }
            catch(SecurityException securityexception)
            {
            	logger.error("BRSDK-AC", securityexception);
                return -4;
            }
        }
        
        return count;
    }

    /**
     * Reads the BR_CHANNEL_ID manifest entry only while channelId is empty. An absent entry leaves
     * it "", so the lookup repeats on every call, and a non-empty value from setChannelId is never
     * replaced.
     */
    public final String getChannelId(Context context) {

        if(channelId.length() <= 0)
        {
            channelId = readMetaData(context, "BR_CHANNEL_ID");
        }

        return channelId;
    }

    public final void setMaxPacketBytes(float maxBytes) {

        maxPacketBytes = maxBytes;
    }

    public final void setMaxBodySize(int maxBody) {

        maxBodySize = maxBody;
    }

    public final void setExtraData(String data) {

        extraData = data;
    }

    /**
     * The first list is kept as the same object rather than a copy, so later calls addAll into the
     * caller's list, and changes the caller makes to it show up here.
     */
    public final void addExtraTags(List list) {

        if(list != null && list != null)
        {
            if(extraTags == null)
            {
                extraTags = list;
            }
            else
            {
                extraTags.addAll(list);
            }
        }
    }

    public final void setTraceEnabled(boolean enableTrace) {

        traceEnabled = enableTrace;
    }

    /**
     * The interval set here is the value both getPingIntervalMs and getPingParameter return.
     */
    public final void setTcpPingAndInterval(boolean enable, int interval) {

        tcpPingEnabled = enable;
        pingIntervalMs = interval;
    }

    public final boolean isSystemLogcatEnabled() {

        return systemLogcatEnabled;
    }

    public final void setLaunchRate(float rate) {

        launchRate = rate;
    }

    public final void setMaxEventCount(int count) {

        maxEventCount = count;
    }

    public final void setAppToken(String token)
    {
        appToken = token;
    }

    public final void setLoadSoEnabled(boolean enable) {

        loadSoEnabled = enable;
    }

    /**
     * Needs the context from ContextHolder; without one it changes nothing and returns false. The
     * net-module switch loadSoEnabled is read from the stored key "configResponseNet". Calling
     * this after reportCrashTrail puts back the stored values for the switches that method turned
     * off.
     */
    protected final boolean loadPreferences() {

        Context context = com.welvilio.agent.android.util.ContextHolder.getContext();
        
        if(context != null)
        {
            // Mode 0 is Context.MODE_PRIVATE; the store and its editor are kept in package-visible
            // fields.
            preferences = context.getSharedPreferences("configuration", 0);
            prefsEditor = preferences.edit();
            
            crashEnabled = AgentPrefs.getBoolean("configResponseCrash", true);
            interactEnabled = AgentPrefs.getBoolean("configResponseInteract", false);
            webViewEnabled = AgentPrefs.getBoolean("configResponseWebView", false);
            anrEnabled = AgentPrefs.getBoolean("configResponseANR", false);
            loadSoEnabled = AgentPrefs.getBoolean("configResponseNet", true);
            lagEnabled = AgentPrefs.getBoolean("configResponseLag", false);
            sessionEnabled = AgentPrefs.getBoolean("configResponseSession", true);
            activityEnabled = AgentPrefs.getBoolean("configResponseActivity", false);
            actionActivityEnabled = AgentPrefs.getBoolean("configResponseActionActivity", false);

            return true;
        }
        else
        {
            return false;
        }
    }

    public final void setHttpTimeoutMs(int timeout) {

        httpTimeoutMs = timeout;
    }

    public final void setLagEnabled(boolean enable) {

        lagEnabled = enable;
    }

    public final boolean isForceUpload() {

        return forceUpload;
    }

    public final int getMaxBodySize() {

        return maxBodySize;
    }

    public final void setTraceLimit(int limit) {

        traceLimit = limit;
    }

    public final void setAppVersion(String params) {

        logger.info((new StringBuilder("defined app version : ")).append(params).toString());
        appVersion = params;
    }

    public final int getMaxEventCount() {

        return maxEventCount;
    }

    public final void setChannelId(String id) {

        channelId = id;
    }

    public final void setForceUpload(boolean forceUpload) {

        this.forceUpload = forceUpload;
    }

    public final int getHttpTimeoutMs() {

        return httpTimeoutMs;
    }

    public final void setSessionTimeoutMs(int timeout) {

        sessionTimeoutMs = timeout;
    }

    public final void setConfigUrl(String url) {

        if(url != null && url.startsWith("http://"))
        {
            httpConfigUrlUsed = true;
        }

        configUrl = url;
    }

    public final void setSafeGuardEnabled(boolean enable) {

        safeGuardEnabled = enable;
    }

    public final float getMaxPacketBytes() {

        return maxPacketBytes;
    }

    public final void setUploadUrl(String uploadUrl) {

        this.uploadUrl = uploadUrl;
    }

    public final void setMergeEnabled(boolean enable) {

        mergeEnabled = enable;
    }

    public final void setCrashEnabled(boolean enable) {

        crashEnabled = enable;
    }

    public final boolean isTraceEnabled() {

        return traceEnabled;
    }

    public final int getTraceLimit() {

        return traceLimit;
    }

    public final void setPtraceEnabled(boolean enable) {

        ptraceEnabled = enable;
    }

    /**
     * Logs the new value before storing it, as setWebViewEnabled and setAnrEnabled do;
     * reportCrashTrail passes false through this path.
     */
    public final void setInteractEnabled(boolean enable) {

        logger.info((new StringBuilder("report interact : ")).append(enable).toString());
        interactEnabled = enable;
    }

    public final boolean isLoadSoEnabled() {

        return loadSoEnabled;
    }

    public final void setWebViewEnabled(boolean enable) {
       
        logger.info((new StringBuilder("report Webview : ")).append(enable).toString());
        webViewEnabled = enable;
    }

    public final boolean isLagEnabled() {

        return lagEnabled;
    }

    public final void setAnrEnabled(boolean enable) {

        logger.info((new StringBuilder("report ANR : ")).append(enable).toString());
        anrEnabled = enable;
    }

    public final boolean isCrashTrailReported() {

        return crashTrailReported;
    }

    public final void setSessionEnabled(boolean enable) {
        
        sessionEnabled = enable;
    }

    public final String getExtraData() {

        return extraData;
    }

    public final void setActionActivityEnabled(boolean enable) {

        actionActivityEnabled = enable;
    }

    public final String getAppToken() {

        return appToken;
    }

    public final void setActivityEnabled(boolean enable) {

        activityEnabled = enable;
    }

    public final int getSessionTimeoutMs() {

        return sessionTimeoutMs;
    }

    public final void setReportEnabled(boolean enable) {

        reportEnabled = enable;
    }

    public final void setAllLaunchEnabled(boolean enable) {

        allLaunchEnabled = enable;
    }

    public final boolean isSafeGuardEnabled() {

        return safeGuardEnabled;
    }

    public final void setToastEnabled(boolean enable) {

        toastEnabled = enable;
    }

    public final boolean isPtraceEnabled() {

        return ptraceEnabled;
    }

    public final void setLogEnabled(boolean enable) {

        logEnabled = enable;
    }

    public final boolean isInteractEnabled() {

        return interactEnabled;
    }

    public final void setJsBridgeEnabled(boolean enable) {

        jsBridgeEnabled = enable;
    }

    public final boolean isWebViewEnabled() {

        return webViewEnabled;
    }

    /**
     * The summary starts with the app token, so anything that logs this string or getBackupConfig
     * also writes out the token.
     */
    @Override
    public final String toString() {

        return (new StringBuilder("Acme token=")).append(appToken).append("\n").append("use config url=").append(configUrl).append(",launch rate=").append(launchRate).append(",JsBridgeEnable=").append(jsBridgeEnabled).append(",channle id=").append(channelId).append("\n").append("ptrace=").append(ptraceEnabled).append(",safeGuard=").append(safeGuardEnabled).append(",mergeEnable=").append(mergeEnabled).append(",toastEnable=").append(toastEnabled).append("\n").append("logEnable=").append(logEnabled).append(",isTCPPPing=").append(tcpPingEnabled).append(",ping_inteval=").append(pingIntervalMs).append(",allLaunch=").append(allLaunchEnabled).append("\n").append("report crash=").append(crashEnabled).append(",report interact=").append(interactEnabled).append(",report Webview=").append(webViewEnabled).append(",report ANR=").append(anrEnabled).append(",loadSo=").append(loadSoEnabled).append(",FpsEnable=").append(lagEnabled).append(",report session=").append(sessionEnabled).append(",report Activity=").append(activityEnabled).append(",report ActionActivity=").append(actionActivityEnabled).append(",mSystemLogcat=").append(systemLogcatEnabled).toString();
    }

    public final void setSystemLogcatEnabled(boolean set) {

        systemLogcatEnabled = set;
    }

    public final boolean isCrashTrailAllowed() {

        return crashTrailAllowed;
    }

    public final boolean isAnrEnabled() {

        return anrEnabled;
    }

    public final List getExtraTags() {

        return extraTags;
    }

    public final boolean isSessionEnabled() {
    
        return sessionEnabled;
    }

    public final boolean isActionActivityEnabled() {
            
        return actionActivityEnabled;
    }

    public final boolean isActivityEnabled() {

        return activityEnabled;
    }

    /** agent started (config answered with trace on) and not stopped */
    public final boolean isRunning() {

        AgentImpl agent = AgentImpl.getInstance();
        return agent != null && agent.isRunning();
    }

    /**
     * Needs both the static sdkEnabled and forceUpload. forceUpload starts false, so this stays
     * false until setForceUpload(true) is called.
     */
    public final boolean isEnabled() {

        return sdkEnabled && forceUpload;
    }

    /**
     * Reads the same reportEnabled switch that isReportEnabled returns.
     */
    public final boolean isCustomDataEnabled() {

        return reportEnabled;
    }

    /** the TCP ping engine (native in the original SDK) rides on the net module switch */
    public final boolean isNativePingEnabled() {

        // Either a false TCP-ping switch or loadSoEnabled cleared turns this off; loadSoEnabled is
        // cleared by reportCrashTrail and by a stored false under "configResponseNet".
        return tcpPingEnabled && loadSoEnabled;
    }

    public final int getPingParameter() {

        return pingIntervalMs;
    }

    /**
     * Returns "" when ContextHolder has no context.
     */
    public final String getPackageName() {

        Context context = com.welvilio.agent.android.util.ContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Starts at 0 and is changed only through setMethodThreshold; the unit follows the field name.
     */
    public final long getMethodThreshold() {

        return methodThresholdUs;
    }

    public final void setMethodThreshold(long thresholdUs) {

        methodThresholdUs = thresholdUs;
    }

    /** What a sampling backup records the capture under (AgentConfig.sampleEnabled). */
    public final String getBackupConfig() {

        return toString();
    }

    public final int getMaxCacheSizeKb() {

        return maxCacheSizeKb;
    }

    public final void setMaxCacheSizeKb(int sizeKb) {

        maxCacheSizeKb = sizeKb;
    }
}
