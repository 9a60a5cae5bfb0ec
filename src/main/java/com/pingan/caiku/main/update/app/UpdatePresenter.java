package com.pingan.caiku.main.update.app;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * App 版本更新: 检查 → 提示 → 下载
 */
public class UpdatePresenter implements UpdateContract.Presenter {
    private UpdateModel model;
    private UpdateContract.View view;

    public UpdatePresenter(UpdateModel model, UpdateContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void checkUpdate(final boolean showProgress) {
        model.checkUpdate(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int taskId, Object userData) {
                if (showProgress) {
                    view.showProgressDialog();
                }
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                view.closeProgressDialog();
                UpdateBean bean = null;
                try {
                    bean = JSON.parseObject(data, UpdateBean.class);
                } catch (Exception e) {
                    view.log().e("解析更新信息出错: " + data, e);
                }
                if (bean == null) {
                    view.showUpdateCheckErrDialog("检查更新失败!");
                } else if (bean.isHasUpdate()) {
                    view.showUpdateDialog(bean.isForceUpdate(), bean.getVersionName(),
                            bean.getUpdateDesc() == null ? "" : bean.getUpdateDesc(), bean.getDownloadUrl());
                } else {
                    view.noUpdate();
                }
            }

            @Override
            public void onError(int taskId, Object userData, String code, String msg) {
                view.closeProgressDialog();
                view.showUpdateCheckErrDialog(msg == null ? "检查更新失败!" : msg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String result) {
                view.closeProgressDialog();
                view.showUpdateCheckErrDialog("检查更新失败!");
            }
        });
    }

    @Override
    public void doUpdate(final boolean isForceUpdate, final String downloadUrl) {
        model.download(downloadUrl, new HttpUtil.DownloadHttpStatusListener(model.getApkPath()) {
            @Override
            public void onStart(int taskId, Object userData) {
                view.showDownloadProgressDialog(0, 0);
            }

            @Override
            public void onProgress(int currentSize, int totalSize) {
                view.showDownloadProgressDialog(currentSize, totalSize);
            }

            @Override
            public void onFail(String message, Throwable error) {
                view.showUpdateDownloadErrorDialog(isForceUpdate, message, downloadUrl);
            }

            @Override
            public void onComplete(int taskId, Object userData, String savedPath) {
                view.onDownloadComplete(savedPath);
            }

            @Override
            public void onFailure(int taskId, Object userData, byte[] bytes) {
                view.showUpdateDownloadErrorDialog(isForceUpdate, "下载更新失败!", downloadUrl);
            }
        });
    }
}
