/*
 * Process-wide holder for the Application, a lazily rebuilt HTTP client, and a key-value map of
 * base data. init stores the application on every call but fills the map only the first time, with
 * app info, device id and a package-info JSON. The keys are random longs generated when the class
 * loads, so they differ in each process and only work as lookups within one run. put, get,
 * getHttpClient and getApplication are synchronized on the single instance.
 */
package com.valvabex.pluginboard.portals;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valvabex.common.util.AppInfoUtils;
import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.valvabex.pluginboard.PluginBoardChecker;
import com.valvabex.spileboard.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SdkContext {

    /**
     * 用于存储application
     */
    private Application application;
    /**
     * 用于存储基础数据, 手机ID, 包信息, 应用信息等....
     */
    private Map<String, Object> extras;

    private boolean initialized;

    private SoftReference<OkHttpClient> httpClientRef;

    /**
     * Seeded with the load time, so the key values below change from run to run.
     */
    private static Random random = new Random(System.currentTimeMillis());

    public final static String KEY_APP_INFO = String.valueOf(random.nextLong());

    public final static String KEY_DEVICE_ID = String.valueOf(random.nextLong());

    public final static String KEY_PACKAGE_INFO = String.valueOf(random.nextLong());

    public final static String KEY_SLOT_D = String.valueOf(random.nextLong());

    public final static String KEY_SLOT_E = String.valueOf(random.nextLong());

    public final static String KEY_SLOT_F = String.valueOf(random.nextLong());

    public final static String KEY_SLOT_G = String.valueOf(random.nextLong());

    public final static String KEY_SLOT_H = String.valueOf(random.nextLong());

    public final static String KEY_SLOT_I = String.valueOf(random.nextLong());

    /**
     * These aliases reuse slot keys, so KEY_CORDOVA_ROOT and KEY_CORDOVA_ROOT_DIR address the same
     * map entry and writing one replaces the other.
     */
    public final static String KEY_CORDOVA_ROOT = KEY_SLOT_D, KEY_CORDOVA_ROOT_DIR = KEY_SLOT_D, KEY_BRIDGE = KEY_SLOT_E,
            KEY_MERCHANT_NO = KEY_SLOT_F, KEY_MERCHANT_APP_ID = KEY_SLOT_G, KEY_REACT_ROOT_DIR = KEY_SLOT_H;
    private SdkContext() {
        this.extras = new HashMap<>();
        this.initialized = false;
    }

    private static SdkContext instance = new SdkContext();

    public static SdkContext getInstance() {
        return instance;
    }

    public void init(Application application) {
        // The application is replaced on every call, while the guarded block below runs only once.
        this.application = application;
        if (!initialized) {
            initialized = true;
            SdkContext.this.put(KEY_APP_INFO, AppInfoUtils.getAppInfo(application));
            SdkContext.this.put(KEY_DEVICE_ID, DeviceInfoUtil.getDeviceId(application));
            SdkContext.this.put(KEY_PACKAGE_INFO, buildAppInfo(application));
        }
    }

    private JSONObject buildAppInfo(Context context) {
        JSONObject object = new JSONObject();
        try {
            PackageManager manager = context.getPackageManager();
            String cv;
            try {
                // If the package is not found, merchantAppVer falls back to the string "NULL".
                cv = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cv = "NULL";
            }
            object.put("merchantAppVer", cv);//应用版本
            object.put("deviceId", DeviceInfoUtil.getDeviceId(context));
            object.put("sdkVersion", context.getResources().getString(R.string.paf_build_sdkverson));//sdk版本号
            object.put("isYQB", context.getPackageName().equalsIgnoreCase("com.garnonia.zhifu.wallet.activity") ? "1" : "0");//宿主是否为钱包应用
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public synchronized SdkContext put(String key, Object val) {
        extras.put(key, val);
        return this;
    }

    public synchronized Object get(String key) {
        return extras.get(key);
    }

    /**
     * The soft reference lets the client be reclaimed under memory pressure. The next call then
     * builds a new one through PluginBoardChecker, and synchronization keeps two concurrent
     * callers from building two clients.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (httpClientRef != null) {
            OkHttpClient httpClient = httpClientRef.get();
            if (httpClient != null) {
                return httpClient;
            }
        }
        OkHttpClient httpClient = PluginBoardChecker.createHttpClient();
        httpClientRef = new SoftReference<>(httpClient);
        return httpClient;
    }

    public synchronized Application getApplication() {
        return application;
    }
}
