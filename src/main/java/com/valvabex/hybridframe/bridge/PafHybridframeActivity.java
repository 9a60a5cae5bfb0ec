/*
 * Hosts a plugin's hybrid web app and refuses to keep running it when its files fail integrity
 * checks. isLaunchReady loads the plugin and its appConfig.config, then queues on a single-thread
 * executor the reading of the plugin's and the SDK's md5.list files into two maps. Each URL
 * reported to onUrlOpened goes through the same executor into checkAndLoadUrl. That method
 * compares the file's hash with those maps, checks a fixed set of Cordova files against constant
 * digests, and verifies the file's relation.json dependencies. The first failure sets hasError,
 * notifies the plugin's listener and exits; hasError also steers onCreate, the loading dialog and
 * finish, while navigation calls from the page are re-posted to the UI thread.
 */
package com.valvabex.hybridframe.bridge;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.common.util.CommonUtils;
import com.valvabex.common.util.PermissionHelper;
import com.valvabex.common.util.SevenZipUtils;
import com.valvabex.cordova.CordovaWebView;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.CordovaWebViewClient;
import com.valvabex.cordova.PafWebViewClient;
import com.valvabex.cordova.RequestChecker;
import com.valvabex.cordova.Navigation;
import com.valvabex.cordova.PluginCallback;
import com.valvabex.hybridframe.PluginLoader;
import com.valvabex.hybridframe2.EventRecorder;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.hybridframe.view.LaunchLoadingDialog;
import com.valvabex.hybridframe2.storage.SdkFolder;
import com.valvabex.hybridframe2.storage.FileManager;
import com.valvabex.hybridframe2.storage.FileUtils;
import com.valvabex.hybridframe2.plugin.PluginHolder;
import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.pluginboard.PluginBoardChecker;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.hybridframe_support.codec.Md5Codec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PafHybridframeActivity extends LightCordovaActivity {


    private static final String TAG = PafHybridframeActivity.class.getSimpleName();
    /**
     * Null until isLaunchReady runs, and stays null when PluginLoader returns nothing, which is
     * why several methods check plugin != null first.
     */
    PluginHolder plugin;
    BridgeManager defaultBridge;
    BridgeHandler bridgeHandler;
    /**
     * Script stored by getSystemProperty and run once on the next onResume, then cleared.
     */
    private String pendingScript;
    //保存md5.list中记录的文件路径和md5值
    private Map<String,String> appMd5Map = new HashMap<>();
    private Map<String,String> webMd5Map = new HashMap<>();
    /**
     * Set when the plugin fails to load or on the first file or config error; once true,
     * reportFileError and reportAppConfigError do nothing more, onCreate loads no page, and finish
     * skips onLoadingFinished.
     */
    boolean hasError = false;
    AppConfig appConfig;
    RelationConfig relationConfig;
    /**
     * One worker thread runs tasks in submission order, so the md5.list loading queued in
     * isLaunchReady finishes before any checkAndLoadUrl that onUrlOpened submits afterwards;
     * onDestroy shuts it down.
     */
    private ExecutorService executor2 =  Executors.newSingleThreadExecutor();
    // position of the "areaFrame" pop-up web views (WebViewDialog), set by the page through the bridge
    public int areaX = -1, areaY = -1;
    /**
     * Returns false only when PluginLoader gives no plugin. Otherwise it takes the listener from
     * plugin.vehicle, queues the integrity data loading and reads appConfig.config. Window size is
     * converted from percent, e.g. WindowHeight 80 gives heightPercent 0.8f, while the four
     * paddings are copied unscaled.
     */
    @Override
    public boolean isLaunchReady() {
        defaultBridge = new BridgeManager();
        plugin = PluginLoader.loadPlugin();
        if (plugin == null) {
            hasError = true;
            return false;
        } else {
            activityListener = getPluginListener();
            if(!executor2.isShutdown()) {

                // Runs on executor2 rather than on this thread; the maps it fills are read by
                // later checks on the same executor.
                executor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        unregisterReceivers();
                    }
                });
            }

            // If the file is empty or not JSON, the AppConfig constructor reports the error and
            // leaves its fields at Java defaults.
            appConfig = new AppConfig(FileUtils.readText(FileManager.getNamedDir(this, plugin, "appConfig.config")));
            hasRootPage = appConfig.transparentPage;
            heightPercent = appConfig.windowHeight/100.0f;
            widthPercent = appConfig.windowWidth/100.0f;
            bottomPercent = appConfig.paddingBottom;
            leftPercent = appConfig.paddingLeft;
            rightPercent = appConfig.paddingRight;
            topPercent = appConfig.paddingTop;
            return true;
        }
    }

    /**
     * Fills both md5 maps and relationConfig through isEmui, then checks appConfig.config itself
     * against appMd5Map.
     */
    private void unregisterReceivers() {
        isEmui();
        isRealFile(FileManager.getFileUrl(this, plugin, "appConfig.config"));
    }

    /**
     * Returns the result of the Cordova digest check in isMiuiMi2. On a mismatch it records two
     * events and re-extracts cordova.7z into the plugin's version directory, recording another
     * pair if that throws IOException. It returns false even when extraction succeeds, so the URL
     * being checked is still treated as broken.
     */
    private boolean needsLayerFix() {
        boolean success = true;
        if (!isMiuiMi2()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("pluID", plugin.pluginId);
            map.put("pluVersion", plugin.version);
            map.put("errorMsg", "Cordova files is broken");
            Analytics.recordEvent("failed_checkCordovaFiles", 0, 0, map, "sdk_frame");
            Map<String, String> map2 = new HashMap<>();
            map2.put("message", "cordova files is broken");
            EventRecorder.record("checkFileError", map2);
            try {
                SevenZipUtils.extract("cordova.7z", HybridAppManager.getPluginDirFor(plugin.pluginId, plugin.version));
            } catch (IOException e2) {
                e2.printStackTrace();
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("pluID", plugin.pluginId);
                map3.put("pluVersion", plugin.version);
                map3.put("errorMsg", "fix cordova files failure " + e2.toString());
                Analytics.recordEvent("failed_reInstallCordovaFiles", 0, 0, map3, "sdk_frame");
                Map<String, String> map4 = new HashMap<>();
                map4.put("message", "fix cordova files failure " + e2.toString());
                EventRecorder.record("checkFileError", map4);
            }

            success = false;
        }
        return success;
    }


    /**
     * Parses md5.list lines of the form "path=value": the key is the storage dir string plus path,
     * the value is the part after "=" passed through Md5Codec.md5. A line without "=" throws
     * inside the try, which reports the error and leaves the remaining lines unread. An empty app
     * list reports and skips everything else; the SDK list and relation.json are read only after a
     * non-empty app list.
     */
    private void isEmui() {
        Md5Codec codec = new Md5Codec();
        // check all files
        // 检查app内的文件(不包含 H5框架文件)
        String storage = FileManager.getStorageDir(this, plugin);
        List<String> files = FileUtils.readLines(FileManager.getNamedDir(this, plugin, "md5.list"));
        if(files.isEmpty()){
            reportFileError(plugin.pluginId, "md5.list is broken");
        }else {
            try{
                for (String file : files) {
                    Logger.info(file, storage + file);
                    // split breaks on every "=", and only the first two parts are used.
                    String[] md5List = file.split("=");
                    appMd5Map.put(storage + md5List[0], codec.md5
                            (md5List[1]));
                }
            }catch (Exception e) {
                e.printStackTrace();
                reportFileError(plugin.pluginId, "md5.list is broken");
            }

            // check sdk files
            // 检查SDK内的文件
            File sdk = FileManager.getSdkDir(this);
            List<String> files2 = FileUtils.readLines(new File(sdk, "md5.list"));
            String sdkStorage = "file://" + sdk.getAbsolutePath() + "/";
            // relation.json is loaded only when the SDK list is non-empty and relation.json itself
            // passes isRealFile; otherwise relationConfig stays null.
            if(files2.isEmpty()){
                reportFileError(SdkFolder.getFolderName(), "md5.list is broken");
            } else {
                try{
                    for (String file : files2) {
                        String[] md5List = file.split("=");
                        webMd5Map.put(sdkStorage + md5List[0], codec.md5
                                (md5List[1]));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    reportFileError(SdkFolder.getFolderName(), "md5.list is broken");
                }

                if(isRealFile(storage + "relation.json")) {
                    relationConfig = new RelationConfig(FileUtils.readText(FileManager.getNamedDir(this, plugin, "relation.json")));
                }
            }

        }

    }


    /**
     * Sets the shared permissionGranted flag to true on every result callback, whatever the grant
     * results array holds.
     */
    @Override
    public void onRequestPermissionsResult(final int i, @NonNull final String[] array, @NonNull final int[] array2) {
        super.onRequestPermissionsResult(i, array, array2);
        CommonUtils.permissionGranted = true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The permission request is made before super.onCreate.
        PermissionHelper.requestPermissions(this,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        );
        Logger.info("RunFlow", "界面开始创建");
        // A non-null bundle means the system is recreating the activity; it calls super.onCreate,
        // exits with exitApp(false) and only records the event, adding plugin fields only if
        // plugin was set.
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
            exitApp(false);
            Logger.info(TAG, "onCreate savedInstanceState is not null, return...");
            HashMap<String,String> map = new HashMap<>();
            if (plugin!=null) {
                map.put("pluID", plugin.pluginId);
                map.put("pluVersion", plugin.version);
            }
            map.put("errorMsg", "onCreate savedInstanceState is not null, return...");
            Analytics.recordEvent("activity_create_error_recreate",0,0,map,"sdk_frame");
            return;
        } else {
            super.onCreate(savedInstanceState);
        }

        // hasError here may come from isLaunchReady or from a report already raised by the
        // background check; the activity only logs and records it and loads no page.
        if (hasError) {
            Logger.info("RunFlow", "发生错误，即将退出");
            HashMap<String,String> map = new HashMap<>();
            if (plugin!=null) {
                map.put("pluID", plugin.pluginId);
                map.put("pluVersion", plugin.version);
            }
            map.put("errorMsg", "onCreate isError is true");
            Analytics.recordEvent("activity_create_error",0,0,map,"sdk_frame");
        } else {

            // Float-view-only mode loads an empty URL into the "blank" root, which isRealFile
            // accepts as valid; otherwise StartPage is resolved to a file URL and loaded as
            // "root2".
            if(appConfig.onlyLoadFloatView ){
                rootViewId = "blank";
                loadUrl("");
            } else {
                rootViewId = "root2";
                String rootPage = FileManager.getFileUrl(this, plugin, appConfig.startPage);
                ArrayList<String> rootPageList = new ArrayList<>();
                rootPageList.add(rootPage);
                String rootJsString = getIntent().getStringExtra("rootJs");
                if (rootJsString != null) {
                    // The rootJs intent extra is registered for the root page before loadUrl is
                    // called for it.
                    addPendingScript(rootJsString, 0, rootPageList);
                }
                loadUrl(rootPage);
                // The native header is applied only when welcomeUsingNativeHeader equals "true"
                // ignoring case and the config object exists; keys absent from it become empty
                // strings through optString.
                if (appConfig.welcomeUsingNativeHeader.equalsIgnoreCase("true")) {
                    JSONObject config = appConfig.welcomeNativeHeaderConfig;
                    if (config == null) {
                        Log.w("AppConfig", "welcomeUsingNativeHeader is true,but welcomeNativeHeaderConfig is null");
                    } else {
                        setHeader(rootPage, config.optString("title"),
                                config.optString("buttonStyle"),
                                config.optString("rightMark"),
                                config.optString("rightButton"),
                                config.optString("leftBtnShow"),
                                config.optString("backgroundColor"),
                                config.optString("rightTitleSize"));
                    }
                }
            }

            if (activityListener != null) {
                activityListener.onData(plugin);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("pluID", plugin.pluginId);
            params.put("pluVersion", plugin.version);
            Analytics.recordEvent("launchPluginSuccess", params);

            Map<String, String> params2 = new HashMap<>();
            params2.put("pluID", plugin.pluginId);
            params2.put("pluVersion", plugin.version);
            EventRecorder.record("activityStarted", params2);
            // Outside the production environment a long toast shows the plugin id and version.
            if (!Env.PRD.equals(ConfigManager.getInstance().getAppEnv())) {
                CommonUtils.showToast(this, plugin.pluginId + ", " + plugin.version, Toast.LENGTH_LONG);
            }
            Logger.info("RunFlow", plugin.pluginId + "界面已创建完成");
        }
    }

    //自定义默认的转换动画
    @Override
    protected int getDefaultTransition(){
        // For example direction "t" gives 2, while "r" or any unknown letter gives 0.
        return appConfig.getDirectionCode();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Empty or null pendingScript is skipped; "init()" becomes "javascript:init()", and
        // clearing it afterwards keeps it from running on later resumes.
        if (!TextUtils.isEmpty(pendingScript)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!pendingScript.startsWith("javascript:")) {
                        pendingScript = "javascript:" + pendingScript;
                    }
                    execJs(pendingScript);
                    pendingScript = null;
                }
            });
        }
    }

    @Override
    protected CordovaWebViewClient createWebViewClient(CordovaWebView cordovaWebView) {
        // The client is given the plugin's storage directory.
        return new PafWebViewClient(this, cordovaWebView, FileManager.getStorageDir(this, plugin));
    }

    @Override
    public void loadUrl(final String url) {
        Logger.info(TAG, "load url : " + url);
        Map<String, String> params = new HashMap<>();
        params.put("pluID", plugin.pluginId);
        params.put("url", url);
        EventRecorder.record("loadUrl", params);
        super.loadUrl(url);
    }

    @Override
    protected void onUrlOpened(final String url) {

        // After onDestroy has shut the executor down, the check runs on the calling thread
        // instead. The boolean from checkAndLoadUrl is dropped; failures act through
        // reportFileError and exitApp.
        if(!executor2.isShutdown()){
            executor2.submit(new Runnable() {
                @Override
                public void run() {
                    checkAndLoadUrl(url);
                }
            });
        } else {
            checkAndLoadUrl(url);
        }

    }


    public void handleOpenUrl(final Navigation.OpenRequest request, final PluginCallback callback) {
        // A URL that RequestChecker rejects is dropped without the callback being invoked;
        // accepted ones are passed to the base class on the UI thread.
        if(!RequestChecker.isAllowed(request.url)){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PafHybridframeActivity.super.onOpenUrlRequest(request,callback);
            }
        });
    }

    @Override
    public void handleOpenRequest(final Navigation.SwitchRequest request, final PluginCallback callback) {
        // Same filtering as handleOpenUrl, then the base handling runs on the UI thread.
        if(!RequestChecker.isAllowed(request.url)){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PafHybridframeActivity.super.handleOpenRequest(request,callback);
            }
        });
    }

    /**
     * Returns true only when the URL's own hash matches its list entry, the Cordova files match
     * their digests, and every dependency from relationConfig passes too. A Cordova mismatch shows
     * a toast and exits; a failed file or dependency check returns false after isRealFile has
     * already reported it.
     */
    private boolean checkAndLoadUrl(final String url) {
        if (isRealFile(url)) {
            if (needsLayerFix()) {
                //relation 检查
                ///data/data/apps/appId/vehicle/fileName
                List<String> deps = relationConfig.getDependencies(url);
                String prefix = FileManager.getPluginDir(PafHybridframeActivity.this, plugin).getAbsolutePath();
                String prefix2 = FileManager.getAppsDir(PafHybridframeActivity.this).getAbsolutePath();
                for(final String dep : deps){
                    if(!isRealFile((dep.contains(SdkFolder.getFolderName()) ? "file://" + prefix2 + "/"  : "file://" + prefix + "/")+dep)) {
                        return false;
                    }
                }
                return true;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(PafHybridframeActivity.this, "文件已损坏，请重新打开", Toast.LENGTH_SHORT);
                    }
                });
                exitApp(false);
            }
        }
        return false;
    }


    /**
     * Hashes five files under the plugin dir in a fixed order and compares each with a constant
     * uppercase hex digest. It stops at the first mismatch, logging that path and the actual hash,
     * and returns false; it returns true only when all five match.
     */
    private boolean isMiuiMi2() {
        boolean success = true;
        File cordovaRoot = FileManager.getPluginDir(this, plugin);
        String md5 = FileHasher.hash(new File(cordovaRoot, "cordova.js"));
        if (!"1B9B60B0A7185CE4B4C4AAFC167E0BE1".equals(md5)) {
            success = false;
            Logger.error(TAG, "cordova.js is not real " + md5);
        } else {
            md5 = FileHasher.hash(new File(cordovaRoot, "cordova_plugins.js"));
            if (!"F691A9123B8264F956D585F774617E14".equals(md5)) {
                success = false;
                Logger.error(TAG, "cordova_plugins.js is not real " + md5);
            } else {
                md5 = FileHasher.hash(new File(cordovaRoot, "plugins/bridge/bridge.js"));
                if (!"7D5026F56F16A6DF131E79292A3383DF".equals(md5)) {
                    success = false;
                    Logger.error(TAG, "plugins/bridge/bridge.js is not real " + md5);
                } else {
                    md5 = FileHasher.hash(new File(cordovaRoot, "plugins/org.apache.cordova.dialogs/www/notification.js"));
                    if (!"8A4739806C7E8E819FF9190302DBEB8F".equals(md5)) {
                        success = false;
                        Logger.error(TAG, "plugins/org.apache.cordova.dialogs/www/notification.js is not real " + md5);
                    } else {
                        md5 = FileHasher.hash(new File(cordovaRoot, "plugins/org.apache.cordova.dialogs/www/android/notification.js"));
                        if (!"60CD0833156CEB9B419E1E4198105572".equals(md5)) {
                            success = false;
                            Logger.error(TAG, "plugins/org.apache.cordova.dialogs/www/android/notification.js is not real " + md5);
                        }
                    }
                }
            }
        }
        return success;
    }


    private  boolean isRealFile(String filePath) {
        Logger.info("isRealFile", filePath);
        boolean isValid = false;
        String msg = "";
        // With PluginBoardChecker disabled every path passes without hashing or lookup.
        if(!PluginBoardChecker.isEnabled()){
            return true;
        }

        // An empty path counts as valid, which covers loadUrl("") in float-view-only mode.
        if(TextUtils.isEmpty(filePath)){
            isValid = true;
        } else {
            // 去掉 "file://" 前缀
            String path = filePath.substring(7);
            String pluID = "";
            String fileMD5 = FileHasher.hash(path);
            String listMD5 = "";
            if(SdkFolder.isSdkPath(path)){
                listMD5 = webMd5Map.get(filePath);
                pluID = SdkFolder.getFolderName();
            } else {
                listMD5 = appMd5Map.get(filePath);
                pluID = plugin.pluginId;
            }
            // A file absent from the list, or one whose hash comes back empty, fails the same way
            // as a mismatched hash.
            if (TextUtils.isEmpty(listMD5) || TextUtils.isEmpty(fileMD5)) {
                msg = filePath + " fileMD5 " + fileMD5 + ", listMD5 " + listMD5;
                reportFileError(pluID, msg);
            } else if (!listMD5.equals(fileMD5)) {
                msg = filePath + " fileMD5 " + fileMD5 + ", listMD5 " + listMD5;
                reportFileError(pluID, msg);
            } else {
                // hit, 没出现任何问题
                Logger.info(TAG, filePath + " is real , rsa hit");
                isValid = true;
            }
        }
        return isValid;
    }



    /**
     * Acts only on the first error of the activity's life: it sets hasError, then on the UI thread
     * tells the listener whether the failing target is the SDK folder and exits. Analytics gets
     * the plugin's own id, while EventRecorder gets the target, which may be the SDK folder name.
     */
    private void reportFileError(String pluID, final String message) {

        if (hasError) {
            return;
        } else {
            hasError = true;
        }

        Logger.error(TAG, "fileError : " + message+", "+pluID);
        final String target = pluID;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityListener != null) {
                    activityListener.onWebViewError(PafHybridframeActivity.this,
                            target.equals(SdkFolder.getFolderName()),
                            "fileError:" + message);
                }
                // hasError was set just above, so exitApp always receives true here.
                exitApp(hasError);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("pluID", plugin.pluginId);
        params.put("pluVersion", plugin.version);
        params.put("errorMsg", "fileError " + message);
        Analytics.recordEvent("failed_fileError", 0, 0, params, "sdk_frame");
        Map<String, String> params2 = new HashMap<>();
        params2.put("pluID", target);
        params2.put("message", message);
        EventRecorder.record("checkFileError", params2);
    }

    /**
     * Same flow as reportFileError under a different analytics event name; it shares hasError, so
     * only one of the two ever reports.
     */
    private void reportAppConfigError(String pluID, final String message) {

        if (hasError) {
            return;
        } else {
            hasError = true;
        }

        Logger.error(TAG, "fileError : " + message+", "+pluID);
        final String target = pluID;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activityListener != null) {
                    activityListener.onWebViewError(PafHybridframeActivity.this,
                            target.equals(SdkFolder.getFolderName()),
                            "fileError:" + message);
                }
                exitApp(hasError);
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("pluID", plugin.pluginId);
        params.put("pluVersion", plugin.version);
        params.put("errorMsg", "fileError " + message);
        Analytics.recordEvent("failed_appConfigError", 0, 0, params, "sdk_frame");
        Map<String, String> params2 = new HashMap<>();
        params2.put("pluID", target);
        params2.put("message", message);
        EventRecorder.record("checkFileError", params2);
    }


    @Override
    public void switchToPreviousView(final int animationCode) {
        // The base call is posted to the UI thread because bridge calls can arrive on other
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PafHybridframeActivity.super.switchToPreviousView(animationCode);
            }
        });
    }

    @Override
    public void closeView(final Navigation.CloseRequest request) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PafHybridframeActivity.super.closeView(request);
            }
        });
    }

    @Override
    public LightCordovaActivity.ActivityListener getPluginListener() {
        // plugin.vehicle must implement ActivityListener or the cast throws ClassCastException.
        return (LightCordovaActivity.ActivityListener) plugin.vehicle;
    }

    /**
     * Fetches this plugin's loading dialog and shows it when forced or not already showing, as
     * long as the activity is not finishing. isDestroyed exists only from API 17, so on API 16 and
     * lower only the isFinishing check applies.
     */
    @Override
    protected void setRootVisibility(boolean showEvenIfPresent) {

        if (plugin != null) {
            LaunchLoadingDialog dialog =  DialogBridge.getDialog(this, plugin
                    .pluginId);
            if(showEvenIfPresent || !dialog.isShowing()){
                if(!isFinishing()){
                    if(Build.VERSION.SDK_INT <= 16 || !isDestroyed()){
                        dialog.show();
                    }
                }
            }
        }
    }



    @Override
    protected void onRootReload() {
        if (plugin != null) {
            // activityListener is set whenever plugin is non-null, so no separate null check is
            // made.
            activityListener.onCleanup();
        }
    }

    @Override
    protected void onNavigationReset() {
        if (plugin != null) {
            // Dismisses the dialog but leaves it registered in DialogBridge.
            LaunchLoadingDialog dialog =  DialogBridge.getDialog( plugin.pluginId);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onLoadingFinished() {
        if (plugin != null) {
            String pid = plugin.pluginId;
            LaunchLoadingDialog dialog =  DialogBridge
                    .getDialog(pid);
            if (dialog != null) {
                // The dialog is dismissed and removed from DialogBridge only when no error
                // occurred; after an error it stays registered.
                if(!hasError && dialog.isShowing()){
                    dialog.dismiss();
                    DialogBridge.removeDialog(pid);
                }
            }
        }
    }

    public PluginHolder setupCookies() {
        return plugin;
    }

    @Override
    public String getPluginId() {
        // Returns "" rather than failing when no plugin was loaded.
        return plugin != null ? plugin.pluginId : "";
    }

    /**
     * Returns the plugin id, which registerPhoneStateReceiver passes to BridgeHandler.
     */
    public String ensureWebView() {
        return plugin.pluginId;
    }

    /**
     * Lazily creates the manager; isLaunchReady already replaces it on each call.
     */
    public BridgeManager registerConfigReceiver() {
        if (defaultBridge == null) {
            defaultBridge = new BridgeManager();
        }
        return defaultBridge;
    }

    /**
     * Created once per activity and reused on later calls.
     */
    public BridgeHandler registerPhoneStateReceiver() {
        if (bridgeHandler == null) {
            bridgeHandler = new BridgeHandler(ensureWebView(), this);
        }
        return bridgeHandler;
    }

    /**
     * The value is only stored here; onResume runs it as a JavaScript URL.
     */
    public void getSystemProperty(String property) {
        pendingScript = property;
    }



    @Override
    public void finish() {
        if (activityListener != null) {
            activityListener.onDataWithFlag(plugin, hasError);
        }
        if (!hasError) {
            onLoadingFinished();
        }
        onNavigationReset();
        super.finish();
    }








    @Override
    public void onDestroy() {
        // shutdownNow interrupts running checks and discards queued ones; later onUrlOpened calls
        // run their check synchronously.
        if(executor2!=null){
            executor2.shutdownNow();
        }
        super.onDestroy();
    }



    /**
     * Parses appConfig.config JSON with defaults: window 100%, paddings 0, showLoadingForFirstPage
     * true, direction "R", native header "false". Empty or invalid content goes to
     * reportAppConfigError, which sets hasError, and the fields keep Java defaults such as null
     * strings, false and 0.
     */
    @Instrumented
    class AppConfig{
        boolean onlyLoadFloatView;
        int windowHeight;
        int windowWidth;
        int paddingTop;
        int paddingLeft;
        int paddingRight;
        int paddingBottom;
        String startPage = null;
        boolean showLoadingForFirstPage;
        boolean transparentPage;
        String welcomeAnimationDirection;
        String welcomeUsingNativeHeader;
        JSONObject welcomeNativeHeaderConfig;
        public AppConfig(String content) {
            try {
                if(TextUtils.isEmpty(content)){
                    throw new JSONException("AppConfig is empty");
                }
                JSONObject appConfig = JSONObjectInstrumentation.init(content);
                this.onlyLoadFloatView =appConfig.optBoolean("IsOnlyLoadFloatView_141231",false);
                this.windowHeight = appConfig.optInt("WindowHeight", 100);
                this.windowWidth = appConfig.optInt("WindowWidth", 100);
                this.paddingTop = appConfig.optInt("ShowWebviewPadding_Top", 0);
                this.paddingLeft = appConfig.optInt("ShowWebviewPadding_Left", 0);
                this.paddingRight = appConfig.optInt("ShowWebviewPadding_Right", 0);
                this.paddingBottom = appConfig.optInt("ShowWebviewPadding_Bottom", 0);
                this.startPage = appConfig.optString("StartPage",null);
                this.showLoadingForFirstPage = appConfig.optBoolean("showLoadingForFirstPage",true);
                this.transparentPage = appConfig.optBoolean("isTransparentPage",false);
                this.welcomeAnimationDirection = appConfig.optString("welcomeAnimationDirection","R");
                this.welcomeUsingNativeHeader = appConfig.optString("welcomeUsingNativeHeader","false");
                this.welcomeNativeHeaderConfig = appConfig.optJSONObject("welcomeNativeHeaderConfig");
            } catch (JSONException e) {
                reportAppConfigError(plugin.pluginId,"AppConfig, content "+content);
                e.printStackTrace();
            }
        }
        /**
         * Maps the direction letter to a transition code, case-insensitively: L is 1, T is 2, B is
         * 3, and R or anything else is 0.
         */
        int getDirectionCode(){
            int code = 0;
            switch (welcomeAnimationDirection){
                case "L":
                case "l":
                    code = 1;
                    break;
                case "T":
                case "t":
                    code = 2;
                    break;
                case "B":
                case "b":
                    code = 3;
                    break;
                case "R":
                case "r":
                default:
                    code = 0;
                    break;

            }
            return code;
        }
    }

    /**
     * Holds relation.json: a mustHave list applied with each conditioned file and a condition
     * object mapping plugin-relative paths to arrays of dependencies. Both arrays are read from
     * last to first, so stored order is reversed. Empty or invalid content goes to
     * reportFileError.
     */
    @Instrumented
    class RelationConfig{
        List<String> mustHaveList = new ArrayList<String>();
        JSONObject condition;
        public RelationConfig(String content) {
            try {
                if(TextUtils.isEmpty(content)){
                    throw new JSONException("Relation.json is empty");
                }
                JSONObject relationConfig = JSONObjectInstrumentation.init(content);
                JSONArray mustHave = relationConfig.optJSONArray("mustHave");
                if (mustHave != null) {
                    for (int it = mustHave.length() - 1; it >= 0; --it) {
                        this.mustHaveList.add(mustHave.getString(it));
                    }
                }
                this.condition = relationConfig.optJSONObject("condition");
            } catch (JSONException e) {
                reportFileError(plugin.pluginId,"DependList content "+content);
                e.printStackTrace();
            }
        }
        public ArrayList<String> getDependencies(String fileName) {
            // fileName  /data/data/apps/appId/vehicle/fileName
            ArrayList<String> dependencies;
            if(condition == null){
                dependencies = new ArrayList<>();
            }
            else{
                String path = fileName.startsWith("file:///")?fileName.substring(7):fileName;

                String prefix = FileManager.getPluginDir(PafHybridframeActivity.this, plugin).getAbsolutePath();
                String result = path.substring(prefix.length()+1);
                JSONArray array = condition.optJSONArray(result);
                dependencies = new ArrayList<>();
                if(array!=null){
                    try {
                        for (int it = array.length() - 1; it >= 0; --it) {
                            dependencies.add(array.getString(it));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // mustHave entries are appended only for files that have their own entry in
                    // condition.
                    dependencies.addAll(mustHaveList);
                }
            }

            return dependencies;
        }
    }

}
