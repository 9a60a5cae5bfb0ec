/*
 * Drives a two-step resource update and turns the model's listener callbacks into view calls.
 * downloadResource saves the package and reports its path through resourceDownloadSuccess.
 * updateResource takes that path and unzips it into the same resource directory. The loading
 * dialog opens when the download starts and stays open after a successful download. Only a failure
 * or the end of the unzip closes it, so the view is expected to call updateResource after the
 * download succeeds.
 */
package com.pingan.caiku.main.update.resource;

import com.garnonia.caiku.common.util.ZipUtil;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.net.HttpUtil;

public class UpdateResourcePresenter implements UpdateResourceContract.Presenter {

    private IUpdateResourceModel model;
    private UpdateResourceContract.View view;

    public UpdateResourcePresenter(IUpdateResourceModel model, UpdateResourceContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void downloadResource(final int resVersion, final String downloadUrl) {
        view.log().d("下载资源更新: url=" + downloadUrl);
        // The listener is given the resource directory joined with the package file name. The path
        // later passed to onComplete goes on to the view as destPath.
        HttpUtil.DownloadHttpStatusListener listener = new HttpUtil.DownloadHttpStatusListener(Config.RESOURCE_PATH + Config.RESOURCE_FILE_NAME) {
            @Override
            public void onStart(int taskId, Object userData) {
                view.log().d("开始下载资源包...");
                view.showLoadingDialog();
            }

            @Override
            public void onProgress(int downloadedBytes, int totalLength) {
                view.log().d("资源包更新进度: " + downloadedBytes + " / " + totalLength);
            }

            // The dialog is left open here on purpose, because the unzip step that follows closes
            // it.
            @Override
            public void onComplete(int taskId, Object userData, String filePath) {
                view.log().d("资源包下载成功! destPath=" + filePath);
                view.resourceDownloadSuccess(resVersion, downloadUrl, filePath);
            }

            // The two failure callbacks differ only in their message. This one sends a fixed text,
            // while onFail passes on the helper's own errMsg.
            @Override
            public void onFailure(int taskId, Object userData, byte[] data) {
                view.log().e("资源包更新出错: " + data);
                view.closeLoadingDialog();
                view.resourceDownloadError(resVersion, downloadUrl, "资源包更新出错!");
            }

            @Override
            public void onFail(String errMsg, Throwable t) {
                view.log().e("资源包更新失败: " + errMsg, t);
                view.closeLoadingDialog();
                view.resourceDownloadError(resVersion, downloadUrl, errMsg);
            }
        };
        model.downloadUpdate(downloadUrl, listener);
    }

    @Override
    public void updateResource(final int resVersion, final String downloadUrl, String destPath) {
        // The package is unzipped into Config.RESOURCE_PATH, the same directory the download
        // listener writes to. The package therefore sits inside the folder it is extracted into.
        model.updateResource(destPath, Config.RESOURCE_PATH, new ZipUtil.UnzipListener() {
            @Override
            public void onStart() {
                view.log().d("开始更新资源包...");
            }

            @Override
            public void onFailed(String errMsg, Throwable t) {
                view.log().e("资源包更新失败..." + errMsg, t);
                view.closeLoadingDialog();
                view.resourceUpdateError(resVersion, downloadUrl, errMsg);
            }

            @Override
            public void onSuccess(String destPath) {
                view.log().d("资源包更新成功! destPath=" + destPath);
                view.closeLoadingDialog();
                view.resourceUpdateSuccess(resVersion, destPath);
            }
        });
    }
}
