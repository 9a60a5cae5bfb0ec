package com.pingan.caiku.main.login.auto;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 绑定用户与设备(推送id)
 */
public class BindDeviceTask extends Task {
    private String pushId;
    private String umId;
    private String entId;

    public BindDeviceTask(String pushId, String umId, String entId) {
        this.pushId = pushId;
        this.umId = umId;
        this.entId = entId;
    }

    @Override
    public String initUrl() {
        return "fcsLogin/bindUserDeviceInfo";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("pushId", pushId == null ? "" : pushId);
        params.put("umId", umId == null ? "" : umId);
        params.put("entId", entId == null ? "" : entId);
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
