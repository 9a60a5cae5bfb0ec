/*
 * Connects the feedback view to the model. submitSuggestion forwards the text together with a
 * listener. That listener shows the loading dialog on start. On each of the three outcomes it
 * logs, closes the dialog and tells the view whether the submit succeeded.
 */
package com.pingan.caiku.main.my.setting.suggestion;

import com.pingan.caiku.common.net.HttpUtil;

public class SuggestionPresenter implements SuggestionContract.Presenter {

    private ISuggestionModel model;
    private SuggestionContract.View view;

    public SuggestionPresenter(ISuggestionModel model, SuggestionContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void submitSuggestion(String suggestion) {
        // The listener also gets the view through its constructor, while its callbacks reach this
        // presenter's view field directly.
        model.submitSuggestion(suggestion, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                SuggestionPresenter.this.view.log().d("提交反馈成功!");
                SuggestionPresenter.this.view.closeLoadingDialog();
                SuggestionPresenter.this.view.onSubmitSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                SuggestionPresenter.this.view.log().e("提交反馈出错...code=" + errCode + ", msg=" + errMsg);
                SuggestionPresenter.this.view.closeLoadingDialog();
                // Server errors pass their own message to the view, while onFailure below sends a
                // fixed message instead of the raw response.
                SuggestionPresenter.this.view.onSubmitFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                SuggestionPresenter.this.view.log().e("提交反馈失败!" + mResponse);
                SuggestionPresenter.this.view.closeLoadingDialog();
                SuggestionPresenter.this.view.onSubmitFailed("提交反馈失败!");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                SuggestionPresenter.this.view.log().d("开始提交反馈!");
                SuggestionPresenter.this.view.showLoadingDialog();
            }
        });
    }
}
