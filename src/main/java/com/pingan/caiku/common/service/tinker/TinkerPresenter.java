/*
 * Runs the three hot-patch steps through the model and converts each listener event into a log
 * entry and a view callback. A check result is parsed from JSON into TinkerUpdateResultBean before
 * it reaches onHasTinkerUpdate. A download saves to Config.TINKER_SAVE_PATH and reports the bean's
 * updateVersion together with the saved path. Server errors pass the server's message to the view,
 * and request failures pass a fixed message.
 */
package com.pingan.caiku.common.service.tinker;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.net.HttpUtil;

public class TinkerPresenter implements TinkerContract.Presenter {
    private TinkerContract.Model model;
    private TinkerContract.View view;

    public TinkerPresenter(TinkerContract.Model model, TinkerContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void checkUpdate(int appVersion,
                            String entId,
                            int updateVersion) {
        model.checkUpdate(appVersion, entId, updateVersion, new HttpUtil.SimpleOnHttpStatusListener(null) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("检查热更新成功！");
                // Parsing runs inside try, so a malformed response is reported through
                // onCheckTinkerFailed instead of being thrown from the callback.
                try {
                    TinkerUpdateResultBean result = JSON.parseObject(data, TinkerUpdateResultBean.class);
                    view.onHasTinkerUpdate(result);
                } catch (Exception e) {
                    view.log().e("转换结果出错了！", e);
                    view.onCheckTinkerFailed("转换服务器结果出错！");
                }
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("检查热更新出错！" + errMsg);
                // Server-side errors pass the server's own message to the view.
                view.onCheckTinkerFailed(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("检查热更新失败！" + response);
                // Request failures send a fixed message to the view, and the raw response is only
                // logged.
                view.onCheckTinkerFailed("检查热更新失败！");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始检查是否有热更新...");
            }
        });
    }

    @Override
    public void sendFeedback(int appVersion,
                             String entId,
                             String phoneCode,
                             int updateVersion) {
        // The feedback call has the same success and error mapping as checkUpdate, but no response
        // parsing.
        model.sendFeedback(appVersion, entId, phoneCode, updateVersion, new HttpUtil.SimpleOnHttpStatusListener(null) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("发送热更新反馈成功！");
                view.onSendFeedbackSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("发送热更新反馈出错！" + errMsg);
                view.onSendFeedbackFailed(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("发送热更新反馈失败！" + response);
                view.onSendFeedbackFailed("发送热更新反馈失败！");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始发送热更新应用成功的反馈...");
            }
        });
    }

    @Override
    public void downloadTinker(final TinkerUpdateResultBean bean) {
        // The save location is given to the listener, which passes the actual file path to
        // onComplete as destPath.
        model.downloadTinker(bean, new HttpUtil.DownloadHttpStatusListener(Config.TINKER_SAVE_PATH) {
            @Override
            public void onComplete(int mTaskId, Object mUserData, String destPath) {
                view.log().d("下载热更新文件成功！");
                view.onDownloadTinkerSuccess(bean.getUpdateVersion(), destPath);
            }

            @Override
            public void onProgress(int progress, int max) {
                // Progress is only logged and is not forwarded to the view.
                view.log().d("热更新文件下载进度： " + progress + "/" + max);
            }

            // Both onFail and onFailure lead to onDownloadTinkerFailed, so the view sees one
            // failure callback either way.
            @Override
            public void onFail(String errMsg, Throwable e) {
                view.log().e("热更新下载出错！" + errMsg, e);
                view.onDownloadTinkerFailed(errMsg);
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始下载热更新补丁...");
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, byte[] data) {
                view.log().e("下载热更新补丁文件失败！");
                view.onDownloadTinkerFailed("下载热更新补丁失败！");
            }
        });
    }


}
