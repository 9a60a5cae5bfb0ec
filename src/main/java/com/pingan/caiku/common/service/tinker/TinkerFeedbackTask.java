/*
 * Builds the request that reports a hot-patch outcome, sending the caller's app version, entId,
 * phoneCode and updateVersion plus this device's SDK level, build display string and model.
 */
package com.pingan.caiku.common.service.tinker;

import android.os.Build;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class TinkerFeedbackTask extends Task {

    private int appVersion;
    private String entId;
    private String phoneCode;
    private int updateVersion;

    public TinkerFeedbackTask(int appVersion,
                              String entId,
                              String phoneCode,
                              int updateVersion) {
        this.appVersion = appVersion;
        this.entId = entId;
        this.phoneCode = phoneCode;
        this.updateVersion = updateVersion;
    }

    @Override
    public String initUrl() {
        // Uses the same endpoint as TinkerUpdateTask; this request differs only by also sending
        // phoneCode.
        return "fcsLogin/mobileHotUpdByAndroid";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("phoneCode", phoneCode);
        params.put("updateVersion", updateVersion);
        // Device fields are read from Build when the parameters are built, not when the task is
        // constructed.
        params.put("androidVersion", Build.VERSION.SDK_INT);
        params.put("androidOSVersion", Build.DISPLAY);
        params.put("appVersion", appVersion);
        params.put("entId", entId);
        params.put("phoneModel", Build.MODEL);
        return params;
    }
}
