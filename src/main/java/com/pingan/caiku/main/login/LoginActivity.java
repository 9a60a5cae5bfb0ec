/*
 * Drives the login screen: it checks the typed phone and password, passes them to the login
 * presenter, and on success stores the user, starts per-user services and then either unzips the
 * bundled resource package, downloads a newer one, or goes straight on. The resource presenter's
 * callbacks run download, then update, then record the version, and finish in goMain, which opens
 * either the change-password screen or the main screen. When the presenter reports several
 * enterprises, a full-screen picker lets the user choose one and repeats the login with that
 * enterprise's id. The lifecycle overrides wrap their super calls in activity trace calls.
 */
package com.pingan.caiku.main.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.Welvilio;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.fenrenix.push.PushManager;
import com.garnonia.caiku.common.util.DensityUtil;
import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.common.util.ZipUtil;
import com.garnonia.caiku.widget.util.ActivityPropertiesUtil;
import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.ResourceUtil;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.common.yiqibao.YiQianBaoUtil;
import com.pingan.caiku.main.login.auto.LoginModel;
import com.pingan.caiku.main.login.enterprise.SelectEnterPriseBean;
import com.pingan.caiku.main.login.enterprise.SelectPriseAdapter;
import com.pingan.caiku.main.login.password.ChangePasswordActivity;
import com.pingan.caiku.main.update.resource.UpdateResourceContract;
import com.pingan.caiku.main.update.resource.UpdateResourceModel;
import com.pingan.caiku.main.update.resource.UpdateResourcePresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@Instrumented
public class LoginActivity extends BaseActivity implements LoginContract.View, UpdateResourceContract.View {

    @Bind(R.id.et_phone)
    EditText etPhone;

    @Bind(R.id.et_pwd)
    EditText etPassword;

    @Override
    protected Toolbar getCustomToolBar() {
        return mToolBar;
    }

    @Bind(R.id.common_appbar_layout)
    AppBarLayout mAppBarLayout;

    @Bind(R.id.common_toolbar)
    Toolbar mToolBar;

    /**
     * Set only in setSmsCodePresenter. doLogin, the picker's confirm button and loginSuccess all
     * call it, so it must be assigned before any of them runs.
     */
    private LoginContract.Presenter loginPresenter;
    private UpdateResourceContract.Presenter updateResourcePresenter;

    /**
     * Stored by loginSuccess so that checkResourceUpdate and goMain can read it, including from
     * the asynchronous resource callbacks.
     */
    private ResourceUpdateBean resourceUpdateBean;

    private UserInfo userInfo;

    /**
     * Created on first use by showLoadingDialog and reused afterwards; set back to null when the
     * enterprise picker opens.
     */
    private Dialog loadingDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The start and end trace calls wrap the whole of onCreate, including super.onCreate and
        // the view setup.
        ActivityInfo.startTraceActivity(this.getClass().getName());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // initView runs before initData, so it still sees the previously saved phone number.
        // initData then replaces the stored user with an empty one. Swapping the two calls would
        // lose the prefilled phone.
        initView();
        initData();
        // The new presenter is not kept here; loginPresenter gets its value only through
        // setSmsCodePresenter.
        new LoginPresenter(new LoginModel(), this);
        updateResourcePresenter = new UpdateResourcePresenter(new UpdateResourceModel(), this);
        ActivityPropertiesUtil.changeStatueBarColor(this, R.color.gray_light);

        ActivityInfo.endTraceActivity(this.getClass().getName());

    }


    private void initData() {
        // Saves an empty UserInfo and then reloads it into UserManager, so the global user matches
        // what is stored.
        new UserUtil(this).setUserInfo(new UserInfo());
        UserManager.getInstance().setUserInfo(new UserUtil(this).getUserInfo());
    }

    @Override
    protected void initActivityProperties() {
        // Shrinks the app bar by 23 dp, converted to pixels by DensityUtil, starting from its
        // current measured height.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        params.height = mAppBarLayout.getHeight() - DensityUtil.dip2px(this, 23);
        mAppBarLayout.setLayoutParams(params);
    }

    private void initView() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Prefills the phone only when a saved user has a non-empty phone, and moves focus to the
        // password field.
        if (userInfo != null && !Util.isEmpty(userInfo.getPhone())) {
            etPhone.setText(userInfo.getPhone());
            etPassword.requestFocus();
        }
    }

    @Override
    public void loginError(String errMsg) {
        log().w("登录失败: " + errMsg);
        DialogUtil.showMessageDialog(LoginActivity.this, getString(R.string.login), errMsg);
    }

    @Override
    public void loginSuccess(UserInfo userInfo, ResourceUpdateBean resourceUpdateBean) {
        log().d("登录成功!");
        // Runs before anything else on success, so the last successful check time is saved even if
        // a later step throws.
        CheckPasswordUtil.saveLastCheckSuccessTime();

        // 用户输入的是什么就保存什么.
        userInfo.setPhone(etPhone.getText().toString());

        // 保存用户信息
        UserUtil userUtil = new UserUtil(LoginActivity.this);
        // Saves the returned user, with the phone exactly as typed, together with its enterprise
        // list.
        userUtil.setUserInfo(userInfo);
        userUtil.setUseEnterPrise(userInfo.getEntList());

        // Reloads the user from storage, so UserManager holds what was actually persisted rather
        // than the presenter's object.
        UserManager.getInstance().setUserInfo(new UserUtil(LoginActivity.this).getUserInfo());

        // The static MID is set and the init flag reset before initYiQianBao, so it starts again
        // for this user's umid.
        CaiKuApplicationLike.MID = userInfo.getUmid();
        CaiKuApplicationLike.isInitYiQIANBAO = false;
        new YiQianBaoUtil().initYiQianBao(this, userInfo.getUmid());

        // The monitoring agent starts only when the user's isEnabledKY flag is set.
        if (userInfo.isEnabledKY())
            Welvilio.withApplicationToken(getResources().getString(R.string.CONFIG_PROPERTY_METADATA_COM_KANYUN_APPID)).withConfigUrl("https://monitor.example/").start(this);

        this.userInfo = userInfo;
        this.resourceUpdateBean = resourceUpdateBean;

        YiQianBaoUtil.ckToken = userInfo.getToken();

        /**
         * 检查更新资源
         */
        closeLoadingDialog();
        // The loading dialog is closed first because checkResourceUpdate may start a download or
        // an unzip that shows its own progress. The device binding below still runs even if goMain
        // has already finished the activity.
        checkResourceUpdate();
        loginPresenter.bindUserDeviceInfoByUmId(PushManager.getPushId(getApplicationContext()), userInfo.getUmid(), userInfo.getEntId());
    }

    private void checkResourceUpdate() {
        log().d("检查资源更新...");

        // If the server version does not parse, it stays 0. The code then treats it as older than
        // any local version.
        int serverVersion = 0;
        try {
            serverVersion = Integer.parseInt(resourceUpdateBean.getVersionCode());
        } catch (Exception e) {
            log().e("转换资源版本号失败... " + resourceUpdateBean.getVersionCode());
        }

        int localVersion = new ResourceUtil(this).getCompanyVersion();

        // A local version of -1 means nothing has been installed yet. With server version 25, 25
        // is greater than 19, so the package is downloaded. With 0 or 19, the bundled package is
        // unzipped instead.
        if (localVersion == -1) { // 使用内置资源包
            log().d("本地资源包过期,...");
            if (19 < serverVersion) {
                log().d("更新资源包！！！");
                updateResourcePresenter.downloadResource(serverVersion, resourceUpdateBean.getDownloadUrl());
            } else {
                log().d("解压内置资源包!!!!");
                initResource();
            }
        } else if (localVersion < serverVersion) {
            log().d("更新资源包！！！");
            updateResourcePresenter.downloadResource(serverVersion, resourceUpdateBean.getDownloadUrl());
        } else {
            log().d("本地已是最新版本资源包！");
            goMain();
        }
    }

    private void initResource() {
        try {
            InputStream is = getAssets().open(Config.RESOURCE_FILE_NAME);
            // The unzip runs asynchronously, and onStart shows the loading dialog. Both onSuccess
            // and onFailed close it and call goMain, so a failed unzip does not block entry.
            ZipUtil.asyncUnzip(is, Config.RESOURCE_PATH, new ZipUtil.UnzipListener() {
                @Override
                public void onStart() {
                    log().d("开始解压内置资源包...");
                    showLoadingDialog();
                }

                @Override
                public void onFailed(String errMsg, Throwable e) {
                    log().e("内置资源包解压失败! errMsg=" + errMsg, e);
                    closeLoadingDialog();
                    toast("内置资源包解压失败!");
                    log().d("进入公司...");
                    goMain();
                }

                @Override
                public void onSuccess(String destPath) {
                    log().d("内置资源包解压成功! destPath=" + destPath);
                    closeLoadingDialog();
                    // Records version 19 for the bundled package, which is the same threshold
                    // checkResourceUpdate compares against. The next login then follows the
                    // localVersion branch.
                    new ResourceUtil(LoginActivity.this).setCompanyVersion(19);
                    log().d("进入公司...");
                    goMain();
                }
            });
        } catch (IOException e) {
            // If the asset cannot be opened, goMain is not called, and the user stays on the login
            // screen with only a toast.
            log().e("打开内置资源文件失败!", e);
            toast("打开资源包失败！");
        }
    }

    private void goChangePassword(UserInfo userInfo) {
        ChangePasswordActivity.start(this, userInfo);
    }

    @OnClick(R.id.tv_forget_password)
    public void goResetPassword() {
        // Opens the change-password screen with null instead of a logged-in user.
        goChangePassword(null);
    }

    @OnClick(R.id.btn_next)
    public void doLogin() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();

        // Nothing is saved or sent unless both fields are non-empty.
        if (checkInput(phone, password)) {

            UserInfo userInfo = new UserInfo();
            userInfo.setPhone(phone);

            // The typed phone is saved before the network check, so it is prefilled next time even
            // when this attempt is offline.
            new UserUtil(this).setUserInfo(userInfo);
            UserManager.getInstance().setUserInfo(new UserUtil(this).getUserInfo());


            if (DeviceInfoUtil.isNetworkConnected(this)) {
                // The first attempt sends an empty enterprise id; the picker later resends the
                // login with a chosen one.
                loginPresenter.login(phone, password, "");
            } else {
                toast("网络异常，请检查！");
            }
        }
    }

    private boolean checkInput(String phone, String password) {
        // The phone is checked first. If both fields are empty, only the phone toast appears.
        boolean flag = false;
        if (Util.isEmpty(phone)) {
            toast("手机号码不能为空!");
        } else if (Util.isEmpty(password)) {
            toast("密码不能为空!");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void resourceDownloadError(final int resVersion, final String downloadUrl, String errMsg) {
        // Retry downloads the same version and URL again. Exit kills the whole process, since the
        // app cannot continue without resources.
        DialogUtil.showDialog(this, "资源更新", errMsg, getString(R.string.dialog_btn_re_download), getString(R.string.dialog_btn_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                log().w("重新下载资源包..." + downloadUrl);
                updateResourcePresenter.downloadResource(resVersion, downloadUrl);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                log().w("资源包下载出错-->退出...");
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public void resourceDownloadSuccess(int resVersion, String downloadUrl, String destPath) {
        // A successful download goes straight to updateResource, whose success callback records
        // the version and calls goMain.
        updateResourcePresenter.updateResource(resVersion, downloadUrl, destPath);
    }

    @Override
    public void resourceUpdateSuccess(int resVersion, String destDir) {
        // The version is recorded before leaving, so the next login compares against it and skips
        // the download.
        new ResourceUtil(this).setCompanyVersion(resVersion);
        goMain();
    }

    private void goMain() {
        // A first login opens the change-password screen and does not finish this activity.
        // Otherwise the main screen opens and this activity finishes.
        if (userInfo.isFirstLogin()) {
            log().d("第一次登录,跳转到修改密码界面!");
            goChangePassword(userInfo);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void resourceUpdateError(final int resVersion, final String downloadUrl, String errMsg) {
        DialogUtil.showDialog(this, "资源更新", errMsg, getString(R.string.dialog_btn_re_download), getString(R.string.dialog_btn_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        log().w("重新下载资源更新..." + downloadUrl);
                        dialog.dismiss();
                        updateResourcePresenter.downloadResource(resVersion, downloadUrl);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        log().w("资源更新失败-->退出...");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
        );
    }

    @Override
    public void showLoadingDialog() {
        // The first call creates the dialog through DialogUtil. Later calls re-show the same
        // instance only if it is hidden, so no second dialog stacks up.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(LoginActivity.this, false, false);
        } else {
            if (!loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    @Override
    public void closeLoadingDialog() {
        // Safe to call repeatedly or before any dialog exists.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void handleLoginOtherCode(String enterPrises) {
        showSelectEnterPriseDialog(enterPrises);
    }

    private void toItemClickEvent(final SelectPriseAdapter adapter, final List<SelectEnterPriseBean.DataBean> enterPriseses) {
        adapter.setSelectItem(new SelectPriseAdapter.SelectEnterPriseItemClickListener() {
            @Override
            public void selectItem(SelectEnterPriseBean.DataBean dataBean) {
                // Clears the selection on every other entry with a different entId, so at most one
                // entry stays selected. The chosen bean is then kept as selectBean for the confirm
                // button.
                for (SelectEnterPriseBean.DataBean bean : enterPriseses) {
                    if (!dataBean.getEntId().equals(bean.getEntId())) {
                        bean.setSelect(false);
                    }
                }
                selectBean = dataBean;
                dataBean.setSelect(true);
                btn_sure_login.setEnabled(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private List<SelectEnterPriseBean.DataBean> enterPrisess;

    private SelectPriseAdapter adapter;
    private SelectEnterPriseBean.DataBean selectBean;

    private Dialog selectDialog;

    RecyclerView recyclerView;

    private Button btn_sure_login;

    /**
     * Builds a new full-screen dialog on each call. The dialog cannot be cancelled, so the user
     * must choose an enterprise.
     */
    private void showSelectEnterPriseDialog(String enterPrises) {
        selectDialog = new Dialog(this, R.style.Dialog_FullScreen);
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_select_enterprise, null);
        selectDialog.setContentView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_enterprise);
        btn_sure_login = (Button) view.findViewById(R.id.btn_sure_login);
        Window window = selectDialog.getWindow();
        if (window != null) {
            selectDialog.getWindow().setGravity(Gravity.CENTER);
        }
        selectDialog.setCanceledOnTouchOutside(false); // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
        selectDialog.setCancelable(false); // Sets whether this dialog is cancelable with the BACK key.
        WindowManager.LayoutParams lp = selectDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is set to the full display height in pixels, and the width to MATCH_PARENT.
        lp.height = getResources().getDisplayMetrics().heightPixels;
        selectDialog.getWindow().setAttributes(lp);
        selectDialog.show();
        // The loading dialog is dismissed and set to null, so the next showLoadingDialog creates a
        // fresh one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        toSureLogin(btn_sure_login);
        // enterPrises must be a JSON array of DataBean objects. If it parses to null or an empty
        // list, no adapter is set and a toast is shown instead.
        enterPrisess = JSON.parseArray(enterPrises, SelectEnterPriseBean.DataBean.class);
        if (enterPrisess != null && enterPrisess.size() > 0) {
            adapter = new SelectPriseAdapter(enterPrisess, LoginActivity.this);
            recyclerView.setLayoutManager(new LinearLayoutManager(LoginActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            toItemClickEvent(adapter, enterPrisess);
        } else {
            ToastUtil.showCenterToast(LoginActivity.this, "参数异常");
        }
    }

    private void toSureLogin(Button btn_sure_login) {
        btn_sure_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,LoginActivity.class );
                // Without a selection nothing is sent. With one, the login is repeated using the
                // same typed credentials and the chosen entId.
                if (selectBean == null) {
                    toast("请选择要登录的企业");
                } else if (DeviceInfoUtil.isNetworkConnected(LoginActivity.this)) {
                    String phone = etPhone.getText().toString();
                    String password = etPassword.getText().toString();
                    showLoadingDialog();
                    loginPresenter.login(phone, password, selectBean.getEntId());
                } else {
                    toast("网络异常，请检查！");
                }
            }
        });
    }

    @Override
    public void setSmsCodePresenter(LoginContract.Presenter presenter) {
        // The only place loginPresenter is assigned.
        this.loginPresenter = presenter;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so they are not left attached to a destroyed activity's
        // window.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void finish() {
        super.finish();

        // Recorded after super.finish, and also reached from goMain.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {

        // The pause trace is recorded before super.onPause runs.
        ActivityInfo.pauseActivity(this.getClass().getName());

        super.onPause();


    }

    @Override
    public void onResume() {

        // The resume trace starts before super.onResume and ends after it. The start trace below
        // does the same using the simple class name.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());

        super.onResume();

        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {

        ActivityInfo.onStartTrace(this.getClass().getSimpleName());

        super.onStart();

        ActivityInfo.endStartTrace(this.getClass().getSimpleName());

    }

    @Override
    public void onStop() {
        super.onStop();
        // The stop trace is recorded after super.onStop.
        ActivityInfo.stopActivity();
    }
}
