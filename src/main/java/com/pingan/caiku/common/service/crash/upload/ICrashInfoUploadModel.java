/*
 * The model contract that CrashInfoUploadPresenter calls; an implementation sends the data and
 * reports the result through the given listener.
 */
package com.pingan.caiku.common.service.crash.upload;

import com.pingan.caiku.common.net.HttpUtil;

public interface ICrashInfoUploadModel {

    void uploadCrashInfo(String appVersionName,
                         String resourceVersionCode,
                         String deviceInfo,
                         String crashInfo,
                         HttpUtil.OnHttpStatusListener listener);

}
