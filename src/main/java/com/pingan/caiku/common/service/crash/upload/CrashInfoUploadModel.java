/*
 * Wraps the four upload fields in a CrashInfoUploadTask and hands it to HttpUtil.setRequestTask
 * together with the caller's listener, so all outcomes arrive through that listener rather than
 * through a return value.
 */
package com.pingan.caiku.common.service.crash.upload;

import com.pingan.caiku.common.net.HttpUtil;

public class CrashInfoUploadModel implements ICrashInfoUploadModel {

    @Override
    public void uploadCrashInfo(String appVersionName,
                                String resourceVersionCode,
                                String deviceInfo,
                                String crashInfo,
                                HttpUtil.OnHttpStatusListener listener) {
        CrashInfoUploadTask task = new CrashInfoUploadTask(appVersionName, resourceVersionCode, deviceInfo, crashInfo);
        HttpUtil.setRequestTask(task, listener);
    }
}
