/*
 * Drives the submit request by passing the bean and both times to the model with an anonymous
 * listener. The listener shows the loading dialog on start and closes it first on every end path,
 * then tells the view of success or failure. A transport failure gives the view a fixed message,
 * while a server error passes the server's message through. On success the view gets no data; the
 * response only goes to the log.
 */
package com.pingan.caiku.main.my.consume.start.submit;

import com.pingan.caiku.common.net.HttpUtil;

public class ConsumeSubmitInfoPresenter implements ConsumeSubmitContact.Presenter {
    private IConsumeSubmitModel model;
    private ConsumeSubmitContact.View view;

    public ConsumeSubmitInfoPresenter(IConsumeSubmitModel model, ConsumeSubmitContact.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void submitConsumeInfo(ConsumeSubmitBean consumeSubBean, String consumeStartTime, String consumeEndTime) {
        model.submitInfo(consumeSubBean, consumeStartTime, consumeEndTime, new HttpUtil.SimpleOnHttpStatusListener(view) {

            @Override
            public void onStart(int taskId, Object userData) {
                ConsumeSubmitInfoPresenter.this.view.log().d("开始上传数据...");
                ConsumeSubmitInfoPresenter.this.view.showLoadingDialog();
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                ConsumeSubmitInfoPresenter.this.view.closeLoadingDialog();
                ConsumeSubmitInfoPresenter.this.view.onSubmitConsumeInfoFailed("上传数据失败!");
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                ConsumeSubmitInfoPresenter.this.view.closeLoadingDialog();
                ConsumeSubmitInfoPresenter.this.view.log().d("上传数据成功! data=" + data);
                ConsumeSubmitInfoPresenter.this.view.onSubmitConsumeInfoSuccess();
            }

            @Override
            public void onError(int taskId, Object userData, String errCode, String errMsg) {
                ConsumeSubmitInfoPresenter.this.view.closeLoadingDialog();
                ConsumeSubmitInfoPresenter.this.view.onSubmitConsumeInfoFailed(errMsg);
                // This logging runs after the view callback, so the log entry comes after whatever
                // the view does on failure.
                ConsumeSubmitInfoPresenter.this.view.log().d("上传数据错误:code=" + errCode + ", errMsg=" + errMsg);
            }
        });
    }
}
