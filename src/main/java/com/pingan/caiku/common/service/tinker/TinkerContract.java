/*
 * Defines the three hot-patch operations: checking for an update, sending feedback and downloading
 * a patch. Each operation is declared once on the presenter, which takes plain values, and once on
 * the model, which also takes an HTTP listener. The view receives a success callback and a failure
 * callback for each operation.
 */
package com.pingan.caiku.common.service.tinker;

import com.pingan.caiku.common.base.BaseModel;
import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;
import com.pingan.caiku.common.net.HttpUtil;

public interface TinkerContract {

    interface View extends CommonBaseView {

        /**
         * Receives the parsed server result, including the patch version and download URL.
         */
        void onHasTinkerUpdate(TinkerUpdateResultBean result);

        void onCheckTinkerFailed(String errMsg);

        void onSendFeedbackSuccess();

        void onSendFeedbackFailed(String errMsg);

        /**
         * updateVersion comes from the bean that was downloaded, and destPath is where the
         * listener saved the file.
         */
        void onDownloadTinkerSuccess(int updateVersion, String destPath);

        void onDownloadTinkerFailed(String errMsg);
    }

    interface Presenter extends BasePresenter {

        void checkUpdate(int appVersion,
                         String entId,
                         int updateVersion);

        void sendFeedback(int appVersion,
                          String entId,
                          String phoneCode,
                          int updateVersion);


        void downloadTinker(TinkerUpdateResultBean bean);
    }

    interface Model extends BaseModel {

        /**
         * Model methods take the listener so that the presenter decides how each response maps to
         * view calls.
         */
        void checkUpdate(int appVersion,
                         String entId,
                         int updateVersion,
                         HttpUtil.SimpleOnHttpStatusListener listener);

        void sendFeedback(int appVersion,
                          String entId,
                          String phoneCode,
                          int updateVersion,
                          HttpUtil.SimpleOnHttpStatusListener listener);


        /**
         * Downloads use a separate listener type that tracks a save location and progress instead
         * of a response string.
         */
        void downloadTinker(TinkerUpdateResultBean bean, HttpUtil.DownloadHttpStatusListener listener);
    }

}
