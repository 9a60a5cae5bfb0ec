package com.pingan.caiku.main.update.app;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 检查App版本更新
 */
public class UpdateCheckTask extends Task {
    private int versionCode;
    private String versionName;

    public UpdateCheckTask(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    @Override
    public String initUrl() {
        return "fcsLogin/checkAppUpdate";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("appVersion", versionCode);
        params.put("versionName", versionName);
        return params;
    }
}
