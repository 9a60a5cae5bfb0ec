/*
 * Runs the patch update cycle as a started service. An update intent asks the presenter to check
 * for a patch, and a positive answer restarts the service with a download intent that carries the
 * result bean. A successful download hands the patch to TinkerInstaller, records its version and
 * restarts the service with a feedback intent. Each step re-enters onStartCommand through
 * startService instead of calling the next handler directly. The presenter is created once in
 * onCreate and shared by all three actions, and failures at any step are only logged.
 */
package com.pingan.caiku.common.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseService;
import com.pingan.caiku.common.service.tinker.TinkerContract;
import com.pingan.caiku.common.service.tinker.TinkerModel;
import com.pingan.caiku.common.service.tinker.TinkerPresenter;
import com.pingan.caiku.common.service.tinker.TinkerUpdateResultBean;
import com.pingan.caiku.common.util.TinkerUtil;
import com.pingan.caiku.common.util.VersionUtil;
import com.pingan.caiku.main.login.UserInfo;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * 热更新服务
 */
public class TinkerService extends BaseService implements TinkerContract.View {

    /**
     * These are the intent actions that onStartCommand dispatches on, and each static starter sets
     * exactly one of them.
     */
    private static final String ACTION_UPDATE = "com.pingan.caiku.tinker.action.UPDATE";
    private static final String ACTION_DOWNLOAD = "com.pingan.caiku.tinker.action.DOWNLOAD";
    private static final String ACTION_FEEDBACK = "com.pingan.caiku.tinker.action.FEEDBACK";
    /**
     * The download intent carries the parcelable update result under this extra key.
     */
    private static final String PARAM_TINKER_UPDATE_RESULT = "param_key_tinker_update_result_bean";

    /**
     * It is built in onCreate, which runs before any onStartCommand, so the handlers use it
     * without a null check.
     */
    private TinkerContract.Presenter tinkerPresenter;

    /**
     * 启动检查热更新服务
     * @param context
     */
    public static void startActionUpdate(Context context) {
        Intent intent = new Intent(context, TinkerService.class);
        intent.setAction(ACTION_UPDATE);
        context.startService(intent);
    }

    public static void startActionDownload(Context context, TinkerUpdateResultBean tinkerUpdateResultBean) {
        Intent intent = new Intent(context, TinkerService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(PARAM_TINKER_UPDATE_RESULT, tinkerUpdateResultBean);
        context.startService(intent);
    }

    public static void startActionFeedback(Context context) {
        Intent intent = new Intent(context, TinkerService.class);
        intent.setAction(ACTION_FEEDBACK);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化Presenter
        tinkerPresenter = new TinkerPresenter(new TinkerModel(), TinkerService.this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A String switch compares with equals, and an action that matches none of the three
            // cases does nothing.
            switch(intent.getAction()) {
                case ACTION_UPDATE:
                    onHandleTinkerUpdate(intent.getExtras());
                    break;
                case ACTION_FEEDBACK:
                    onHandleTinkerFeedback(intent.getExtras());
                    break;
                case ACTION_DOWNLOAD:
                    onHandleTinkerDownload(intent.getExtras());
                    break;
            }
        }
        // The return value comes from BaseService, so the restart behaviour is decided there.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理热更新下载
     * @param extras
     */
    private void onHandleTinkerDownload(Bundle extras) {
        log().d("onHandleTinkerDownload ==> 处理下载热更新！");
        if (extras != null) {
            // This only finds the bean that startActionDownload put under the same key with
            // putExtra.
            TinkerUpdateResultBean tinkerUpdateResultBean = extras.getParcelable(PARAM_TINKER_UPDATE_RESULT);
            if (tinkerUpdateResultBean != null) {
                tinkerPresenter.downloadTinker(tinkerUpdateResultBean);
            } else {
                log().e("onHandleTinkerDownload=》获取必要参数为空！");
            }
        } else {
            log().e("onHandleTinkerDownload=》获取参数失败！");
        }
    }

    /**
     * 热更新反馈
     * @param extras
     */
    private void onHandleTinkerFeedback(Bundle extras) {
        log().d("onHandleTinkerFeedback ==> 处理热更新反馈！");
        // It reads the version saved by onDownloadTinkerSuccess, so the feedback reports the patch
        // just received.
        int updateVersion = TinkerUtil.getTinkerVersion(this);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // When there is no user, an empty entId is sent instead of skipping the request.
        String entId = userInfo == null ? "" : userInfo.getEntId();
        tinkerPresenter.sendFeedback(VersionUtil.getVersion(this), entId, DeviceInfoUtil.getPhoneId(), updateVersion);
    }

    /**
     * 处理热更新更新
     * @param extras
     */
    private void onHandleTinkerUpdate(Bundle extras) {
        log().d("onHandleTinkerUpdate ==> 处理检查热更新！");
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String entId = userInfo == null ? "" : userInfo.getEntId();
        // Sends the app version, entId and stored patch version to the presenter, and the extras
        // are not read here.
        tinkerPresenter.checkUpdate(VersionUtil.getVersion(this), entId, TinkerUtil.getTinkerVersion(this));
    }

    // 实现视图回调
    @Override
    public void onHasTinkerUpdate(TinkerUpdateResultBean tinkerUpdateResultBean) {
        log().d("onHasTinkerUpdate ==》 有热更新！");
        // The download starts as a new service command instead of a direct call, and it reuses the
        // extra-based path in onHandleTinkerDownload.
        startActionDownload(this, tinkerUpdateResultBean);
    }

    @Override
    public void onCheckTinkerFailed(String errMsg) {
        // The failure is only logged, and no retry is scheduled here.
        log().e("onCheckTinkerFailed ==> 检查热更新失败！");
    }

    @Override
    public void onDownloadTinkerSuccess(int updateVersion, String savePath) {
        log().d("onDownloadTinkerSuccess ==> 下载热更新成功！");
        //热更新
        TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), savePath);
        // The version is saved after the patch path goes to TinkerInstaller, so the feedback
        // started next reads this version.
        TinkerUtil.setTinkerVersion(this, updateVersion);
        //发送反馈请求
        startActionFeedback(this);
    }

    @Override
    public void onDownloadTinkerFailed(String errMsg) {
        log().e("onDownloadTinkerFailed ==> 下载热更新失败！");
    }

    @Override
    public void onSendFeedbackSuccess() {
        log().d("onSendFeedbackSuccess ==> 发送热更新反馈成功！");
    }

    @Override
    public void onSendFeedbackFailed(String errMsg) {
        log().e("onSendFeedbackFailed ==> 发送热更新反馈失败！");
    }
}
