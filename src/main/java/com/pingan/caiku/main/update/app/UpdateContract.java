package com.pingan.caiku.main.update.app;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

/**
 * App 版本更新
 */
public interface UpdateContract {

    interface View extends CommonBaseView {
        void showProgressDialog();

        void closeProgressDialog();

        void showUpdateDialog(boolean isForceUpdate, String versionName, String updateDesc, String downloadUrl);

        void showUpdateCheckErrDialog(String errMsg);

        void noUpdate();

        void showUpdateDownloadErrorDialog(boolean isForceUpdate, String errMsg, String downloadUrl);

        void showDownloadProgressDialog(int progress, int contentLength);

        void onDownloadComplete(String destFilePath);
    }

    interface Presenter extends BasePresenter {
        /**
         * @param showProgress 检查时是否显示加载框
         */
        void checkUpdate(boolean showProgress);

        void doUpdate(boolean isForceUpdate, String downloadUrl);
    }
}
