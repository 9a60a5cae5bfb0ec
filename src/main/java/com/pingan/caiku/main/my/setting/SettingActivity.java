/*
 * The settings screen. Its taps come through the generated binder and lead to other screens, a
 * share popup, a clear-cache dialog and logout. The share popup sends a web page link to WeChat
 * Moments, a WeChat chat or QQ, and each option dismisses the popup first. The activity is handed
 * to ClearCacheDialog, and its own onClick handles the dialog's cancel and OK ids; OK runs
 * ClearCacheManager. Two title views share one tap counter, which a runnable resets one second
 * after the last tap.
 */
package com.pingan.caiku.main.my.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.widget.util.BitmapUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.tinker.ui.TinkerActivity;
import com.pingan.caiku.common.util.ResourceUtil;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.login.logout.LogoutContract;
import com.pingan.caiku.main.login.logout.LogoutManager;
import com.pingan.caiku.main.login.logout.LogoutModel;
import com.pingan.caiku.main.login.logout.LogoutPresenter;
import com.pingan.caiku.main.my.setting.suggestion.SuggestionActivity;
import com.pingan.caiku.main.my.userinfo.change.password.ChangePasswordActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * @Description: 设置主页面
 */

@Instrumented
public class SettingActivity extends BaseActivity implements LogoutContract.View, View.OnClickListener {

    /**
     * Set by the binder's bind and cleared by its unbind. getCustomToolBar hands it to the base
     * class.
     */
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    /**
     * A new dialog is made on each clear-cache tap. onClick reads this field when the dialog's
     * buttons are pressed.
     */
    private ClearCacheDialog mClearCacheDialog;
    /**
     * Holds the latest share popup so its listeners and onBackPressed can dismiss it.
     */
    private PopupWindow popShareWindow;
    private LogoutContract.Presenter presenter;
    /**
     * Shared by onTitleRightClick and onTitleSettingClick. MyRunnable sets it back to 0 after one
     * second without taps.
     */
    private volatile int clickCount = 0;
    private Handler handler;
    /**
     * The one pending reset. It is replaced on each counted tap so that only the newest reset is
     * still queued.
     */
    private Runnable callback;
    private IWXAPI wxApi;
    private Tencent mTencent;

    @Override
    protected Toolbar getCustomToolBar() {
        return mToolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the whole setup, so the trace covers
        // layout inflation and SDK setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

        //--------------退出登录------------
        presenter = new LogoutPresenter(new LogoutModel(), this);
        handler = new Handler();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView(){

    }

    @OnClick(R.id.tv_change_pwd)
    public void onChangePasswordClick(){
        IntentUtil.startActivity(this, ChangePasswordActivity.class);
    }

    @OnClick(R.id.tv_suggestion)
    public void onSuggestionClick(){
        IntentUtil.startActivity(this, SuggestionActivity.class);
    }

    @OnClick(R.id.tv_share)
    public void onShareClick(){
        // The view is inflated without a parent, and the popup is then sized to fill the screen in
        // both directions.
        View v =  LayoutInflater.from(this).inflate(R.layout.popup_setting_share,null,false);
        popShareWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SettingActivity.class);
                popShareWindow.dismiss();
            }
        });
        v.findViewById(R.id.tv_share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SettingActivity.class);
                popShareWindow.dismiss();
                share2MMFriend();
            }
        });
        v.findViewById(R.id.tv_share_mm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SettingActivity.class);
                popShareWindow.dismiss();
                share2MM();
            }
        });

        v.findViewById(R.id.tv_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SettingActivity.class);
                popShareWindow.dismiss();
                share2QQ();
            }
        });
        v.findViewById(R.id.tv_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SettingActivity.class);
                popShareWindow.dismiss();
                toast("分享微博");
            }
        });
        // A tap on the popup's root, outside its buttons, dismisses it.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SettingActivity.class);
                popShareWindow.dismiss();
            }
        });
        // From API 21, where setStatusBarColor exists, the status bar takes the popup background
        // color while the popup is open. The dismiss listener below sets it back to transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.pop_page_bg));
        }
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.ck_widget_transparent));
                }
            }
        });
        // Shown at the bottom of the window with no offset. Any view of the window can act as the
        // anchor here.
        popShareWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);


    }

    /**
     * Sends a default-type QQ share with the app name as title, a fixed summary, the share link
     * and icon URLs, and the app name. The listener shows a success or failure toast and ignores
     * cancel.
     */
    private void share2QQ() {
        Bundle params = new Bundle();
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.app_name));
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "随时随地完成审批任务、报销费用秒速到账！没有它，怎么愉快的工作？");
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, Config.Constant.SHARE_URL);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Config.Constant.SHARE_ICON_URL);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "财酷");
        mTencent.shareToQQ(SettingActivity.this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                toast("分享成功!");
            }

            @Override
            public void onError(UiError uiError) {
                toast("分享失败!");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Posts the link to WeChat Moments (WXSceneTimeline). share2MM sends the same kind of message
     * to a chat. If WeChat is not installed, only a toast is shown.
     */
    private void share2MMFriend() {
        if (wxApi.isWXAppInstalled()) {
            WXWebpageObject wp = new WXWebpageObject();
            wp.webpageUrl = Config.Constant.SHARE_URL;
            WXMediaMessage msg = new WXMediaMessage(wp);
            msg.title = "随时随地完成审批任务、报销费用秒速到账！没有它，怎么愉快的工作？";
            msg.description = "随时随地完成审批任务、报销费用秒速到账！没有它，怎么愉快的工作？";
            Bitmap thumb = BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
            // The launcher icon is encoded into bytes to serve as the message thumbnail.
            msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request, so two shares made in the same
            // millisecond would carry the same tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            toast("在您的手机上未检测到微信!");
        }
    }


    /**
     * Same as share2MMFriend except for the text and the scene: WXSceneSession sends to a chosen
     * chat, not to Moments.
     */
    public void share2MM() {
        if (wxApi.isWXAppInstalled()) {
            WXWebpageObject wp = new WXWebpageObject();
            wp.webpageUrl = Config.Constant.SHARE_URL;
            WXMediaMessage msg = new WXMediaMessage(wp);
            msg.title = "秒秒钟爱上了这款财务神器";
            msg.description = "费用支出随手记，勾选提交报销；随时随地完成审批任务；报销费用秒速到账！";
            Bitmap thumb = BitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } else {
            toast("在您的手机上未检测到微信!");
        }
    }

    @OnClick(R.id.tv_cache)
    public void onClearCacheClick(){
        // Any open dialog is dismissed before the field is replaced, so an older dialog is not
        // left on screen with no reference to it.
        closeClearCacheDialog();
        mClearCacheDialog = new ClearCacheDialog(this, this);

        mClearCacheDialog.show();
    }

    @OnClick(R.id.tv_about)
    public void onAboutClick(){
        // Opens the web screen with a page title and the path of the about page.
        CommonWebActivity.start(this,"关于我们","setting/aboutus.html",null);
    }

    @OnClick(R.id.btn_right)
    public void onTitleRightClick() {
        // Every fifth tap in a run shows the resource version. For example, taps at 0, 0.5, 0.9,
        // 1.4 and 1.8 s make counts 1 to 5, and 5 % 5 == 0 shows the version. A pause longer than
        // one second lets MyRunnable set the count back to 0.
        clickCount++;
        if (clickCount % 5 == 0) {
            showResourceVersion();
        }
        // Cancels the previous reset, so the one-second window is counted from the latest tap and
        // not from the first.
        if (callback != null) {
            handler.removeCallbacks(callback);
        }
        callback = new MyRunnable();
        handler.postDelayed(callback, 1000);
    }

    @OnClick(R.id.title_setting)
    public void onTitleSettingClick() {
        // Shares the counter with onTitleRightClick. For example, three taps on btn_right and then
        // two on title_setting reach 5 here and open TinkerActivity.
        clickCount++;
        if (clickCount % 5 == 0) {
            TinkerActivity.start(this);
        }
        if (callback != null) {
            handler.removeCallbacks(callback);
        }
        callback = new MyRunnable();
        handler.postDelayed(callback, 1000);
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClick(){
        // The logout request is started, local data is cleared at once, and the login screen opens
        // without waiting for the presenter.
        presenter.logout();
        new LogoutManager(getApplicationContext()).clearData();
        Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
        // lead to the settings or other screens after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void logoutSuccess() {

    }

    @Override
    public void logoutFailed(String errMsg) {

    }

    @OnClick(R.id.btn_left)
    public void onToolbarLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back closes an open share popup first. Only a second back leaves the screen.
        if (popShareWindow != null && popShareWindow.isShowing()) {
            popShareWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.clear_cache_dialog_cancel_btn:
                mClearCacheDialog.dismiss();
                break;
            case R.id.clear_cache_dialog_ok_btn:
                // The cache is deleted on the calling thread before the dialog is dismissed.
                new ClearCacheManager(this).clearCache();
                mClearCacheDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending reset so MyRunnable does not run after the activity is gone.
        if (handler != null && callback!=null) {
            handler.removeCallbacks(callback);
        }
        // Dismisses a dialog that may still be showing so its window does not outlive the
        // activity.
        closeClearCacheDialog();
        super.onDestroy();
    }

    private void closeClearCacheDialog() {
        if (mClearCacheDialog != null) {
            mClearCacheDialog.dismiss();
        }
    }

    /**
     * Posted through handler, so it runs on the thread that created the handler in onCreate and
     * sets the shared counter there.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            clickCount = 0;
        }
    }
    private void showResourceVersion() {
        // Shows the company resource version that ResourceUtil reads for this context.
        ToastUtil.showToast(this, "资源包版本号：" + new ResourceUtil(this).getCompanyVersion());
    }


    @Override
    public void finish() {
        // The trace hook runs after super.finish, so it logs the finish only once the framework
        // has handled it.
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume trace brackets super.onResume, in the same way onStart and onCreate are
        // bracketed.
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
        // Unlike onPause, the stop hook runs after super.onStop.
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
