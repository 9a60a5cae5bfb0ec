/*
 * Forwards crash text to the model after trimming it, and converts the HTTP listener events into
 * view calls. A successful response leads to onUploadCrashInfoSuccess, while both server errors
 * and request failures lead to onUploadCrashInfoFailed. Each event is also logged through
 * view.log().
 */
package com.pingan.caiku.common.service.crash.upload;

import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.net.HttpUtil;

public class CrashInfoUploadPresenter implements CrashInfoUploadContract.Presenter {
    private ICrashInfoUploadModel model;
    private CrashInfoUploadContract.View view;

    public CrashInfoUploadPresenter(ICrashInfoUploadModel model,
                                    CrashInfoUploadContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void uploadCrashInfo(String appVersionName,
                                String resourceVersionCode,
                                String deviceInfo,
                                String crashInfo) {

        // Only non-empty text is trimmed, so a null crashInfo reaches the model unchanged.
        if (!Util.isEmpty(crashInfo)) {
            crashInfo = crashInfo.trim();
        }

        // onError passes the server's errMsg to the view, while onFailure passes a fixed message.
        // onStart only logs.
        model.uploadCrashInfo(appVersionName, resourceVersionCode, deviceInfo, crashInfo, new HttpUtil.SimpleOnHttpStatusListener(null) {

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("上传崩溃日志成功！");
                view.onUploadCrashInfoSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("上传崩溃日志出错！errMsg=" + errMsg);
                view.onUploadCrashInfoFailed(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("上传崩溃日志失败！");
                view.onUploadCrashInfoFailed("上传崩溃日志失败！");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始上传崩溃日志...");
            }
        });
    }
}
