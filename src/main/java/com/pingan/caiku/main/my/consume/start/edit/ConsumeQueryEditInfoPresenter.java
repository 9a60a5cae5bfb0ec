/*
 * Drives the edit-detail query through the model, using an anonymous listener. On start the
 * listener shows the loading dialog. On success it parses the response into ConsumeEditBean and
 * hands that to the view. On failure or error it gives the view a message. Each end path closes
 * the dialog after the view callback, so the dialog is still showing while the view handles the
 * result.
 */
package com.pingan.caiku.main.my.consume.start.edit;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

public class ConsumeQueryEditInfoPresenter implements ConsumeEditContact.Presenter {

    private IConsumeEditModel model;
    private ConsumeEditContact.View view;

    public ConsumeQueryEditInfoPresenter(IConsumeEditModel model, ConsumeEditContact.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void queryConsumeEditInfo(String orderId) {
        model.queryEditConsumeInfo(orderId, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                ConsumeQueryEditInfoPresenter.this.view.log().d("开始查询数据...");
                ConsumeQueryEditInfoPresenter.this.view.showLoadingDialog();
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                // On a transport failure the raw response goes only to the log and the view gets a
                // fixed message. onError, by contrast, passes the server's own message through.
                ConsumeQueryEditInfoPresenter.this.view.log().e("请求数据时请求服务器出错: " + mResponse);
                ConsumeQueryEditInfoPresenter.this.view.onQueryConsumeEditInfoFailed("请求失败!");
                ConsumeQueryEditInfoPresenter.this.view.closeLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String mData) {
                ConsumeQueryEditInfoPresenter.this.view.log().d("请求数据成功! data=" + mData);
                // The whole response body is parsed as ConsumeEditBean, so recordDTO and fileList
                // must sit at the top level of the data.
                ConsumeEditBean queryRepaidBean = JSON.parseObject(mData, ConsumeEditBean.class);
                ConsumeQueryEditInfoPresenter.this.view.onQueryConsumeEditInfoSuccess(queryRepaidBean);
                ConsumeQueryEditInfoPresenter.this.view.closeLoadingDialog();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String mErrorCode, String mErrorMsg) {
                ConsumeQueryEditInfoPresenter.this.view.log().d("请求数据错误:code=" + mErrorCode + ", errMsg=" + mErrorMsg);
                ConsumeQueryEditInfoPresenter.this.view.onQueryConsumeEditInfoFailed(mErrorMsg);
                ConsumeQueryEditInfoPresenter.this.view.closeLoadingDialog();
            }
        });
    }
}
