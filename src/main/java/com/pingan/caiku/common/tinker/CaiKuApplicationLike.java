/*
 * Runs the app's startup as a Tinker application delegate. onBaseContextAttached installs MultiDex
 * and then Tinker. onCreate later registers the activity lifecycle listener, builds CaikuManager,
 * fills Config paths and folders, restores the saved user, starts YiQianBao, crash log upload and
 * a background update. Only after that does it publish itself in mInstance and start the push
 * service with itself as the URL-not-found listener. The class also keeps a static list of opened
 * URLs and a public list of BaseActivity instances that the finish helpers walk.
 */
package com.pingan.caiku.common.tinker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.UrlNotFoundListener;
import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.ActivityLifecycleListener;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.mpush.URLNotFindHandleActivity;
import com.pingan.caiku.common.service.CrashInfoUploadService;
import com.pingan.caiku.common.service.TinkerService;
import com.pingan.caiku.common.service.crash.upload.CrashHandler;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.common.yiqibao.YiQianBaoUtil;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CaiKuApplicationLike extends DefaultApplicationLike implements UrlNotFoundListener {

    /**
     * CA 证书
     */
    public static Certificate ca;

    /**
     * 证件类型
     */
    public static final String IDENTITY_TYPE = "A";

    /**
     * 客户ACC
     */
    public static String ACCRELATION;

    /**
     * 客户电话号码
     */
    public static String PHONE_NUM;

    /**
     * 认证成功后的证件号码
     */
    public static String IDENTITY_NUM;

    /**
     * 实名认证后的真实名字
     */
    public static String REALNAME ;

    /**
     * 标志是否退出的变量，默认false
     */
    public boolean isGoingQuit = false;

    /**
     * Filled outside this class. finishAllActivity empties it, but finishExcept and
     * finishTheActivity only call finish() and leave the entries in the list.
     */
    public ArrayList<BaseActivity> allActivity = new ArrayList<BaseActivity>();

    /**
     * Assigned only at the end of onCreate, after init(), so getInstance() returns null for any
     * code that init() runs synchronously.
     */
    public static CaiKuApplicationLike mInstance;

    /**
     * The real Application passed to the constructor; YiQianBao and the crash helpers are given
     * this reference directly.
     */
    private Application mApplication;

    public CaiKuApplicationLike(Application application, int tinkerFlags,
                                boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
        mApplication = application;
    }

    public static String MID = "";

    // 易企保是否初始化成功
    public static boolean isInitYiQIANBAO = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes through the helper below, because the callbacks must be registered on the real
        // Application, not on this delegate.
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

        CaikuManager.Builder builder = new CaikuManager.Builder(getApplication())
                .name(getApplication().getString(R.string.app_name));

        CaikuManager.init(builder);

        init();

        // Set after CaikuManager and init() have finished, so callers of getInstance() see a fully
        // initialised delegate.
        mInstance = this;

        // The listener is set before the push service starts, so it is in place when the service
        // begins running.
        PushManager.setUrlNotFoundListener(this);
        PushManager.startPushService(getApplication(), null);

    }

    /**
     * The framework calls this before onCreate. MultiDex must be installed before any class in a
     * secondary dex file is loaded. TinkerManager gets this delegate before installTinker is
     * called with it.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * Assigns the Config paths before the services at the end of this method are started:
     * RESOURCE_PATH and TINKER_SAVE_PATH under the internal files dir, TMP_DIR as the cache dir,
     * APP_DOWN_PATH on external storage.
     */
    private void init() {
        Config.RESOURCE_PATH = getApplication().getFilesDir().getAbsolutePath() + "/" + Config.RESOURCE_DIR_NAME;
        Config.TMP_DIR = getApplication().getCacheDir().getAbsolutePath();

        Config.APP_DOWN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pingan/caiku/tmp/";
        Config.HTML_PATH = Config.RESOURCE_PATH + "/app/html/";
        Config.TINKER_SAVE_PATH = getApplication().getFilesDir().getAbsolutePath() + "/tinker/tinker.apk";

        File appDownFile = new File(Config.APP_DOWN_PATH);
        if (!appDownFile.exists()) {
            appDownFile.mkdirs();
        }

        File tinkerDownFile = new File(Config.TINKER_SAVE_PATH);
        // Only the parent folder is created. tinker.apk itself is left for whatever downloads the
        // patch to write.
        if (!tinkerDownFile.exists()) {
            tinkerDownFile.getParentFile().mkdirs();
        }

        // Copies the user info stored by UserUtil into the UserManager singleton, so it is
        // available before any activity starts.
        UserManager.getInstance().setUserInfo(new UserUtil(getApplication()).getUserInfo());

        // 易乾保初始化
        YiQianBaoUtil yiqianBao = new YiQianBaoUtil();
        yiqianBao.initYiQianBao(mApplication);

        initCrashLog(); // 自动上传app崩溃日志

        // 后台启动一次更新
        TinkerService.startActionUpdate(getApplication());
    }

    /**
     * 初始化 App崩溃日志文件
     */
    private void initCrashLog() {
        // Installs the CrashHandler first, then starts the upload service with
        // Config.CRASH_FILE_PATH. init() does not assign that path, so it keeps whatever value
        // Config holds.
        CrashHandler.getInstance().init(mApplication.getApplicationContext());
        CrashInfoUploadService.startActionUploadCrashInfo(mApplication, Config.CRASH_FILE_PATH);
    }

    /**
     * Reads assets/caiku.cer as an X.509 certificate into the static ca field. If it fails to read
     * or parse, the error is logged and ca keeps its earlier value.
     */
    private void initSSL() {
        try {
            // 加载CA证书
            InputStream is = getApplication().getAssets().open("caiku.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            ca = cf.generateCertificate(is);
            is.close();
            SimpleLogUtil.d(CaiKuApplicationLike.this.getClass().getSimpleName(), "初始化Ca文件成功！");
        } catch (IOException | CertificateException e) {
            SimpleLogUtil.d(getClass().getSimpleName(), "初始化Ca文件失败...", e);
        }
    }

    /**
     * Wraps the current default handler. A crash first appends a timestamp header and the stack
     * trace to Config.CRASH_FILE_PATH, then control passes to the previous handler.
     */
    private void initCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    File logFile = new File(Config.CRASH_FILE_PATH);
                    if (!logFile.getParentFile().exists()) {
                        logFile.getParentFile().mkdirs();
                    }
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    // The stream is opened in append mode with autoflush, so earlier crashes stay
                    // in the file and each write reaches the disk at once.
                    PrintStream ps = new PrintStream(new FileOutputStream(logFile, true), true);
                    ps.write(("\n\n\n\n\n==>time:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n").getBytes());
                    ex.printStackTrace(ps);
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is outside the try block, so the previous handler still runs even if
                // writing the log failed.
                defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

    /**
     * Duplicates are allowed. remove() drops only the first match, so isBack stays true while any
     * copy of the URL remains.
     */
    private static List<String> openUrlList = new ArrayList<>();

    public static boolean isBack(String openUrl){
        return openUrlList.contains(openUrl);
    }

    public static void remove(String openUrl){
        openUrlList.remove(openUrl);
    }

    public static void removeAll(){
        openUrlList.clear();
    }

    public static void add(String openUrl){
        openUrlList.add(openUrl);
    }

    public static CaiKuApplicationLike getInstance(){
        return mInstance;

    }
    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if(allActivity == null || allActivity.size() == 0){
            return;
        }
        // Walks from the end, finishing and removing each entry. Removing index i then leaves the
        // lower indices unchanged.
        for (int i = allActivity.size() - 1; i >= 0; i--) {
            allActivity.get(i).finish();
            allActivity.remove(i);
        }
        allActivity.clear();
    }

    /**
     * 除掉指定Activity以外的所有Activity
     * @param exceptClass 要排除的Activity类
     */
    public void finishExcept(Class exceptClass) {
        if(allActivity == null || allActivity.size() == 0){
            return;
        }
        // Compares exact classes with equals, so a subclass of exceptClass is still finished. The
        // list itself is not changed.
        for (int i = 0; i < allActivity.size(); i++) {
            BaseActivity activity = allActivity.get(i);
            if(!activity.getClass().equals(exceptClass)){
                activity.finish();
            }

        }
    }

    /**
     * 结束特定Activity
     * @param theClass 被结束Activity的类
     */
    public void finishTheActivity(Class theClass){
        if(allActivity == null || allActivity.size() == 0){
            return;
        }
        // Finishes every entry whose runtime class equals theClass exactly; subclasses don't
        // match.
        for(BaseActivity activity : allActivity ){
            if(theClass.equals(activity.getClass())){
                activity.finish();
            }
        }
    }

    /**
     * title, content and extension are not used. The handler only opens URLNotFindHandleActivity.
     */
    @Override
    public void onUrlNotFound(Context context, String title, String content, Map<String, String> extension) {
        Intent in = new Intent(context, URLNotFindHandleActivity.class);
        // A NEW_TASK flag is needed because the context may not be an Activity. setPackage keeps
        // the intent inside this app.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        in.setPackage(context.getPackageName());
        context.startActivity(in);

    }
}
