/*
 * Pairs the upload view, which shows loading and receives either the success data or an error
 * message, with the presenter that starts an upload from file paths.
 */
package com.pingan.caiku.common.img.upload;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

public interface UploadImageContract {
    interface View extends LoadingBaseView {
        void onUploadImageSuccess(String reData);
        void onUploadImageFailed(String errMsg);
    }

    interface Presenter extends BasePresenter{
        void uploadImage(String[] imgPaths);
    }
}
