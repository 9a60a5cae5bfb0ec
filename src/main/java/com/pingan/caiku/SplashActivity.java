/*
 * Runs the app's startup sequence: an optional app update check, a first-run guide, a permission
 * request, unpacking of the built-in resource package, token-based auto login and a resource
 * package update, ending in MainActivity, LoginActivity or GuideActivity. Control moves through
 * presenter callbacks that this activity implements. Update results lead to autoLogin, permission
 * results to initResourceOrDoAutoLogin, and login and resource results to goMain, goLogin or a
 * retry-or-exit dialog. The company resource version kept by ResourceUtil is the shared state that
 * decides whether to unpack the bundled package and whether a newer package is downloaded. The
 * presenters and resourceUtil are built in onCreate before any step starts, because every callback
 * uses them.
 */
package com.pingan.caiku;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.WindowManager;

import com.welvilio.agent.android.Welvilio;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.permission.CheckPermission;
import com.garnonia.caiku.common.permission.PermissionOptions;
import com.garnonia.caiku.common.permission.PermissionResultListener;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.common.util.ZipUtil;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.GuideUtil;
import com.pingan.caiku.common.util.ResourceUtil;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.common.yiqibao.YiQianBaoUtil;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.login.ResourceUpdateBean;
import com.pingan.caiku.main.login.UserInfo;
import com.pingan.caiku.main.login.auto.AutoLoginContract;
import com.pingan.caiku.main.login.auto.AutoLoginModel;
import com.pingan.caiku.main.login.auto.AutoLoginPresenter;
import com.pingan.caiku.main.update.app.UpdateContract;
import com.pingan.caiku.main.update.app.UpdateModel;
import com.pingan.caiku.main.update.app.UpdatePresenter;
import com.pingan.caiku.main.update.resource.UpdateResourceContract;
import com.pingan.caiku.main.update.resource.UpdateResourceModel;
import com.pingan.caiku.main.update.resource.UpdateResourcePresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@Instrumented
public class SplashActivity extends BaseActivity implements UpdateContract.View,
        UpdateResourceContract.View, AutoLoginContract.View, PermissionResultListener {
    /**
     * 启动SplashActivity时，是否检查app更新
     */
    private static final String PARAM_IS_CHECK_UPDATE = "key_is_check_update";
    private static final int REQ_PERMISSION_SDCARD = 0;
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Created in onCreate, and each reports back through this activity as its View. The update
     * presenter starts the chain when the update check runs.
     */
    private UpdateContract.Presenter appUpdatePresenter;
    private UpdateResourceContract.Presenter resourceUpdatePresenter;
    private AutoLoginContract.Presenter autoLoginPresenter;
    /**
     * Shared by showProgressDialog and showLoadingDialog, so closeProgressDialog and
     * closeLoadingDialog dismiss the same dialog.
     */
    private Dialog loadingDialog;
    /**
     * Created on the first download progress callback and reused for all later ones.
     */
    private ProgressDialog progressDialog;
    /**
     * Reads and writes the stored company resource version that initResourceOrDoAutoLogin and
     * onLoginSuccess compare against.
     */
    private ResourceUtil resourceUtil;

    @Override
    protected Toolbar getCustomToolBar() {
        // The splash screen has no toolbar, so null is returned and needCheckToolbar turns off the
        // base class check.
        return null;
    }

    @Override
    protected boolean needCheckToolbar() {
        return false;
    }

    /**
     * 启动页
     *
     * @param context
     * @param isCheckUpdate 是否启动检查更新
     */
    public static void start(Context context, boolean isCheckUpdate) {
        Intent intent = new Intent(context, SplashActivity.class);
        // onCreate reads this flag with a default of true, so a launch without this extra still
        // checks for an app update.
        intent.putExtra(PARAM_IS_CHECK_UPDATE, isCheckUpdate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        // When an existing instance is brought to the front, this new instance finishes at once
        // and runs none of the startup steps. The trace is ended on both branches.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            ActivityInfo.endTraceActivity(getClass().getName());

        } else {
            // 透明状态栏
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // All presenters and resourceUtil must exist before checkUpdate or autoLogin runs,
            // because their callbacks reach the other presenters and resourceUtil.
            appUpdatePresenter = new UpdatePresenter(new UpdateModel(this), this);
            resourceUpdatePresenter = new UpdateResourcePresenter(new UpdateResourceModel(), this);
            autoLoginPresenter = new AutoLoginPresenter(new AutoLoginModel(), this);
            resourceUtil = new ResourceUtil(this);

            // 检查app更新
            if (getIntent().getBooleanExtra(PARAM_IS_CHECK_UPDATE, true)) {
                appUpdatePresenter.checkUpdate(true);
            } else {
                autoLogin();
            }
            ActivityInfo.endTraceActivity(getClass().getName());
        }
    }

    @Override
    public void showProgressDialog() {
        // Stores the new loading dialog in the field that closeProgressDialog checks.
        loadingDialog = DialogUtil.showLoadingDialog(this, false, false);
    }

    @Override
    public void closeProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showUpdateDialog(final boolean isForceUpdate, String versionName, String updateDesc, String downloadUrl) {
        // 更新对话框的取消按钮文字
        String cancelText = isForceUpdate ? getString(R.string.dialog_btn_exit) : getString(R.string.dialog_btn_cancel);
        // 更新的对话框
        DialogUtil.showDialog(this, getString(R.string.update), Html.fromHtml(updateDesc),
                getString(R.string.dialog_btn_go_update), cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到浏览器下载页面
                        IntentUtil.view(SplashActivity.this, Uri.parse(Config.Url.DOWNLOAD_PAGE), null);
                        // Finishes the splash after handing off to the download page, so no login
                        // runs in this launch.
                        SplashActivity.this.finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 强制更新时退出应用，否则继续自动登录
                        if (isForceUpdate) {
                            Process.killProcess(Process.myPid());
                            SplashActivity.this.finish();
                        } else {
                            autoLogin();
                        }
                    }
                });
    }

    private void autoLogin() {
        // On a first run, the guide is recorded as shown and GuideActivity opens. Permissions and
        // login are not reached in this launch.
        if (GuideUtil.isShowGuide(this)) {
            GuideUtil.setGuideShowLog(this);
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // This activity is the listener, so the result arrives in onGranted or onDenied, and
            // both can continue to initResourceOrDoAutoLogin.
            CheckPermission.getInstance(this)
                    .request(new PermissionOptions.Builder()
                            .setPermissions(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .build(), this);
        }

    }

    private void initResource() {
        try {
            // The archive is unpacked asynchronously into Config.RESOURCE_PATH, and the listener
            // below continues the flow.
            InputStream is = getAssets().open(Config.RESOURCE_FILE_NAME);
            ZipUtil.asyncUnzip(is, Config.RESOURCE_PATH, new ZipUtil.UnzipListener() {
                @Override
                public void onStart() {
                    // The loading dialog stays up until onFailed or onSuccess closes it.
                    log().d("开始解压内置资源包...");
                    showLoadingDialog();
                }

                @Override
                public void onFailed(String errMsg, Throwable throwable) {
                    // Login still goes ahead after a failure. The stored version is left
                    // unchanged, so the same branch of initResourceOrDoAutoLogin is taken on the
                    // next launch.
                    log().e("内置资源包解压失败! errMsg=" + errMsg, throwable);
                    closeLoadingDialog();
                    toast("内置资源包解压失败!");
                    doAutoLogin();
                }

                @Override
                public void onSuccess(String destPath) {
                    log().d("内置资源包解压成功! destPath=" + destPath);
                    closeLoadingDialog();
                    // 内置资源包版本
                    resourceUtil.setCompanyVersion(19);
                    doAutoLogin();
                }
            });
        } catch (IOException e) {
            // On this path only a log and a toast follow. Neither doAutoLogin nor any navigation
            // is called from here.
            log().e("打开内置资源文件失败!", e);
            toast("打开资源包失败！");
        }
    }

    private void initResourceOrDoAutoLogin() {
        // 释放内置资源/自动登录
        if (resourceUtil.getCompanyVersion() > 19) {
            doAutoLogin();
        } else {
            initResource();
        }
    }

    private void doAutoLogin() {
        // 进入主页之前，先检测登录状态
        UserManager userManager = UserManager.getInstance();

        // A stored token triggers a server check through the presenter, which answers with
        // onLoginSuccess or onLoginFailed. An empty token goes straight to LoginActivity.
        if (!Util.isEmpty(userManager.getUserInfo().getToken())) {
            autoLoginPresenter.checkLogin("");
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showUpdateCheckErrDialog(String errMsg) {
        // The error is logged but no dialog is shown, and startup continues as if there were no
        // update.
        log().w("检查更新失败...进入下一个页面~");
        autoLogin();
    }

    @Override
    public void noUpdate() {
        // 无更新，继续自动登录
        log().d("无App更新。。。开始自动登录...");
        autoLogin();
    }

    @Override
    public void showUpdateDownloadErrorDialog(final boolean isForceUpdate, String errMsg, final String downloadUrl) {
        // Retry re-runs doUpdate with the same force flag and URL. Exit ends the process whether
        // or not the update was forced.
        DialogUtil.showDialog(this, getString(R.string.update), errMsg, getString(R.string.dialog_btn_re_download),
                getString(R.string.dialog_btn_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appUpdatePresenter.doUpdate(isForceUpdate, downloadUrl);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Process.killProcess(Process.myPid());
                    }
                });
    }

    @Override
    public void showDownloadProgressDialog(int progress, int contentLength) {
        log().d("Progress: " + progress + " / " + contentLength);

        if (progressDialog == null) {
            progressDialog = DialogUtil.showProgressDialog(this, false);
        }

        progressDialog.setIndeterminate(false);
        // A contentLength of 0 or less leaves max and progress untouched. For example, progress
        // 512 of 2048 sets max 2048 and shows the bar at one quarter.
        if (contentLength > 0) {
            progressDialog.setMax(contentLength);
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadComplete(String destFilePath) {
        // Hands the downloaded file to the installer. The splash is not finished here.
        IntentUtil.install(this, destFilePath);
    }


    private void goMain() {
        // goMain and goLogin both finish the splash after starting the next screen, so pressing
        // Back does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginFailed(String errMsg) {
        // 登录失败，提示重新登录或退出
        if (!isFinishing()) {
            DialogUtil.showDialog(this, "登录", errMsg,
                    getString(R.string.dialog_btn_login),
                    getString(R.string.dialog_btn_exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goLogin();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Process.killProcess(Process.myPid());
                        }
                    });
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo, ResourceUpdateBean resourceUpdateBean) {
        UserUtil userUtil = new UserUtil(this);
        // 手机号重新赋值
        UserInfo oldInfo = userUtil.getUserInfo();
        if (oldInfo != null) {
            userInfo.setPhone(oldInfo.getPhone());
        }
        userUtil.setUserInfo(userInfo);
        new YiQianBaoUtil().initYiQianBao(this, userInfo.getUmid());
        // The agent starts only when the login result enables it, using the application token from
        // string resources.
        if (userInfo.isEnabledKY()) {
            Welvilio.withApplicationToken(getResources().getString(R.string.CONFIG_PROPERTY_METADATA_COM_KANYUN_APPID))
                    .withConfigUrl("https://metrics.example/")
                    .start(this);
        }

        // The global UserManager is refreshed by reading back what UserUtil just stored.
        UserManager.getInstance().setUserInfo(new UserUtil(this).getUserInfo());

        //---------------资源更新----------------------
        if (resourceUpdateBean == null) {
            // Without a resource update entity, the resource check is skipped and the main screen
            // opens.
            log().w("免登获得的资源更新实体为空!");
            goMain();
        } else {

            int resVersion = 0;
            // A versionCode that doesn't parse, null included, leaves resVersion at 0. That goes
            // to goMain unless the stored version is below 0. For example, "21" against a stored
            // 19 starts a download.
            try {
                resVersion = Integer.parseInt(resourceUpdateBean.getVersionCode());
            } catch (Exception e) {
                log().e("资源版本号转换异常!" + resourceUpdateBean.getVersionCode(), e);
            }
            // A download runs through resourceDownloadSuccess, then updateResource, then
            // resourceUpdateSuccess, which stores the new version before goMain.
            if (resVersion > resourceUtil.getCompanyVersion()) {
                log().d("有资源更新: " + "本地版本: 19, 最新版本:" + resVersion);
                // 有资源更新，下载
                resourceUpdatePresenter.downloadResource(resVersion, resourceUpdateBean.getDownloadUrl());
            } else {
                log().d("无资源更新!  " + "本地版本: 19, 最新版本:" + resVersion);
                goMain();
            }
        }
    }

    @Override
    public void resourceDownloadError(final int resVersion, final String downloadUrl, String errMsg) {
        // Retry repeats the download with the same version and URL. Exit ends the process, so
        // startup never continues without the resource update.
        DialogUtil.showDialog(this, "资源更新", errMsg, getString(R.string.dialog_btn_re_download),
                getString(R.string.dialog_btn_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        log().w("重新下载资源包..." + downloadUrl);
                        resourceUpdatePresenter.downloadResource(resVersion, downloadUrl);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        log().w("资源包下载出错-->退出...");
                        Process.killProcess(Process.myPid());
                    }
                });

    }

    @Override
    public void resourceDownloadSuccess(int resVersion, String downloadUrl, String destFilePath) {
        // The second stage applies the downloaded file, and the outcome arrives in
        // resourceUpdateSuccess or resourceUpdateError.
        resourceUpdatePresenter.updateResource(resVersion, downloadUrl, destFilePath);
    }

    @Override
    public void resourceUpdateSuccess(int resVersion, String destDir) {
        // 更新版本号
        ResourceUtil resourceUtil = new ResourceUtil(this);
        resourceUtil.setCompanyVersion(resVersion);
        goMain();
    }

    @Override
    public void resourceUpdateError(final int resVersion, final String downloadUrl, String errMsg) {
        // Retry here starts again from the download, not from updateResource, so the file is
        // fetched again before being applied.
        DialogUtil.showDialog(this, "资源更新", errMsg, getString(R.string.dialog_btn_re_download),
                getString(R.string.dialog_btn_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        log().w("重新下载资源更新..." + downloadUrl);
                        dialog.dismiss();
                        resourceUpdatePresenter.downloadResource(resVersion, downloadUrl);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        log().w("资源更新失败-->退出...");
                        Process.killProcess(Process.myPid());
                    }
                });

    }

    @Override
    public void showLoadingDialog() {
        // Creates the dialog on first use and shows the existing one again later, so repeated
        // unpack starts reuse one dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, false, false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Finishes every activity tracked by the application, then calls System.exit(0). onDenied uses
     * this when storage write permission is refused.
     */
    private void exit() {
        // 强制退出
        CaiKuApplicationLike.getInstance().finishAllActivity();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onGranted() {
        // With every requested permission granted, startup continues to the resource check and
        // login.
        initResourceOrDoAutoLogin();
    }

    @Override
    public void onDenied(List<String> permissionNames) {
        // Any denied name containing WRITE_EXTERNAL_STORAGE forces exit. For example, denying only
        // READ_PHONE_STATE and ACCESS_COARSE_LOCATION still continues, while a denied storage
        // write ends the app.
        boolean isNeedGranted = true;
        for (String permission : permissionNames) {
            if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
                isNeedGranted = false;
            }
        }
        if (isNeedGranted) {
            initResourceOrDoAutoLogin();
        } else {
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The activity is finished first, and then the finish is reported to ActivityInfo.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // The lifecycle overrides below wrap each super call in ActivityInfo trace calls. onResume
        // and onStart report before and after super, and onStop reports after super.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }


}
