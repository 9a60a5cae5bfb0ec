/*
 * Connects the delete view to the model: deleteMessage forwards the type and release id with a
 * listener that turns HTTP callbacks into view calls. The loading dialog is shown in onStart and
 * closed in each of the three outcome callbacks (ok, error, failure). On ok and error the view is
 * told the result before the dialog closes; on failure it closes first.
 */
package com.pingan.caiku.main.fragment.message.delete;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 消息删除数据处理类
 * <p/>
 */
public class MessageDeletePresenter implements MessageDeleteContact.DeletePresenter {

    private IMessageDeleteModel model;
    private MessageDeleteContact.View view;

    public MessageDeletePresenter(IMessageDeleteModel model, MessageDeleteContact.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void deleteMessage(String type, String releaseId) {
        model.deleteMessage(type,releaseId, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始请求数据...");
                view.showLoadingDialog();
            }

            // Request-level failure: the raw response is only logged and the view gets a fixed
            // text, whereas onError passes the server's errMsg through.
            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("请求数据时请求服务器出错: " + mResponse);
                view.closeLoadingDialog();
                view.onDeleteFailed("请求失败!");
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("请求数据成功! data=" + data);
                view.onDeleteMessageSuccess(data);
                view.closeLoadingDialog();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().d("请求数据错误:code=" + errCode + ", errMsg=" + errMsg);
                view.onDeleteFailed(errMsg);
                view.closeLoadingDialog();
            }
        });
    }
}
