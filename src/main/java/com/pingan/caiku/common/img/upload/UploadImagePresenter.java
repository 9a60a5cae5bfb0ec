/*
 * Connects an upload view to a model: uploadImage passes the paths to the model together with a
 * listener that drives the view. onStart opens the loading dialog, and each of the three end
 * callbacks closes it before it reports success or failure. The view is held for the whole request
 * and is called back after uploadImage has returned.
 */
package com.pingan.caiku.common.img.upload;

import com.pingan.caiku.common.net.HttpUtil;

public class UploadImagePresenter implements UploadImageContract.Presenter {
    private IUploadImageModel model;
    private UploadImageContract.View view;

    public UploadImagePresenter(IUploadImageModel model, UploadImageContract.View view){
        this.model = model;
        this.view = view;
    }

    @Override
    public void uploadImage(String[] imgPaths) {
        model.uploadImage(imgPaths, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("上传图片成功!" + data);
                // The dialog is closed first, so the view's success handler runs with the loading
                // indicator already gone.
                view.closeLoadingDialog();
                view.onUploadImageSuccess(data);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("上传图片出错: code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                // onError forwards the message that came with the error code.
                view.onUploadImageFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("上传图片失败! " + mResponse);
                view.closeLoadingDialog();
                // A fixed message replaces the raw response, which goes only to the log.
                view.onUploadImageFailed("上传图片失败!");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始上传图片...");
                view.showLoadingDialog();
            }
        });
    }
}
