/*
 * Pairs the crash-upload view callbacks with the presenter's single entry point: a caller passes
 * versions, device info and the crash text to the presenter, which reports the result through
 * onUploadCrashInfoSuccess or onUploadCrashInfoFailed.
 */
package com.pingan.caiku.common.service.crash.upload;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

public interface CrashInfoUploadContract {

    interface View extends CommonBaseView {

        void onUploadCrashInfoSuccess();

        void onUploadCrashInfoFailed(String errMsg);
    }

    interface Presenter extends BasePresenter {

        void uploadCrashInfo(String appVersionName,
                             String resourceVersionCode,
                             String deviceInfo,
                             String crashInfo);
    }

}
