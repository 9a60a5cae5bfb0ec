/*
 * Loads the consumption settings and shows them on the view. queryConsumeInfo asks the model to
 * send the request, and onStart opens the loading dialog. Each outcome first delivers its result
 * and then closes the dialog. An ok reply is parsed with fastjson into a ConsumerBean. An error
 * passes the server's message on, and a failed request passes a fixed one.
 */
package com.pingan.caiku.main.my.consume;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * <Consume Info Query>
 *
 */
public class ConsumeQueryInfoPresenter implements ConsumeInfoContact.Presenter {

    private IConsumeModel model;
    private ConsumeInfoContact.View view;
    public ConsumeQueryInfoPresenter(IConsumeModel model, ConsumeInfoContact.View view) {
        this.model = model;
        this.view = view;
    }


    @Override
    public void queryConsumeInfo() {
        model.queryConsumeInfo(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.showLoadingDialog();
                view.log().d("开始请求数据...");
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("请求数据时请求服务器出错: " + mResponse);
                view.onQueryConsumeInfoFailed("请求失败!");
                // The dialog closes only after the failure callback, so it is still showing while
                // the view handles the failure.
                view.closeLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("请求数据成功! data=" + data);
                // The data string must hold one JSON object; fastjson fills matching properties
                // through the setters and skips any keys without one.
                ConsumerBean bean = JSON.parseObject(data, ConsumerBean.class);
                view.onQueryConsumeInfoSuccess(bean);
                view.closeLoadingDialog();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().d("请求数据错误:code=" + errCode + ", errMsg=" + errMsg);
                view.onQueryConsumeInfoFailed(errMsg);
                // Same order as the other outcomes: the result is delivered first, then the dialog
                // is closed.
                view.closeLoadingDialog();
            }
        });
    }
}
