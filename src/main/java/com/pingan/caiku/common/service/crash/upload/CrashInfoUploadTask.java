/*
 * Describes the crash-log upload request for HttpUtil: a POST to a relative endpoint whose
 * parameters are built from the four constructor values.
 */
package com.pingan.caiku.common.service.crash.upload;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class CrashInfoUploadTask extends Task {
    private String appVersionName;
    private String resourceVersionCode;
    private String deviceInfo;
    private String crashInfo;

    public CrashInfoUploadTask(String appVersionName,
                               String resourceVersionCode,
                               String deviceInfo,
                               String crashInfo) {
        this.appVersionName = appVersionName;
        this.resourceVersionCode = resourceVersionCode;
        this.deviceInfo = deviceInfo;
        this.crashInfo = crashInfo;
    }


    @Override
    public String initUrl() {
        // The endpoint is a relative path rather than a full URL.
        return "fcsLogin/saveAppErrorLog";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("appVersionName", appVersionName);
        params.put("resourceVersionCode", resourceVersionCode);
        params.put("deviceInfo", deviceInfo);
        // The crash text is sent under the key errorLogStr, not under its field name.
        params.put("errorLogStr", crashInfo);

        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
