/*
 * Runs the related apply form fetch through the model and turns its HTTP callbacks into view
 * calls. A loading dialog is shown on start and closed on every outcome. A successful response is
 * parsed with Jackson into a JsonRelatedApplyFormResult, and its list is passed to the view.
 * Failures, errors and unreadable data are only logged, so onGetRelatedApplyFormSuccess is the
 * only result method this presenter calls on the view.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp;

import com.garnonia.caiku.common.util.JacksonUtil;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.data.JsonRelatedApplyFormResult;

import java.io.IOException;
import java.util.List;

public class RelatedApplyFormPresenter implements RelatedApplyFormContract.Presenter {
    private static final String TAG = "RelatedApplyFormPresenter";
    private IRelatedApplyFormModel mModel;
    private RelatedApplyFormContract.View mView;

    public RelatedApplyFormPresenter(IRelatedApplyFormModel model, RelatedApplyFormContract.View view) {
        mModel = model;
        mView = view;
    }

    @Override
    public void getRelatedApplyForm(String applyFormNo, String typeId, String expenseNo) {
        mModel.getRelatedApplyForms(applyFormNo, typeId, expenseNo,new HttpUtil.SimpleOnHttpStatusListener(mView) {

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                RelatedApplyFormPresenter.this.mView.log().d("Start, get related apply form.");
                RelatedApplyFormPresenter.this.mView.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                RelatedApplyFormPresenter.this.mView.log().d("Successful, get related apply form, data: " + data);
                RelatedApplyFormPresenter.this.mView.closeLoadingDialog();

                try {
                    JsonRelatedApplyFormResult result = JacksonUtil.getJsonObjectMapper().readValue(data, JsonRelatedApplyFormResult.class);
                    String configValue = result.getConfigValue();
                    List<HHRelatedApplyFormBean> dataList = result.getRelatedApplyForms();
                    // A config value of 02 hides all related forms: the view still gets the
                    // success call, but with an empty list. The list can also reach the view as
                    // null when the response carries none.
                    if ("02".equals(configValue) && dataList != null && dataList.size() > 0) {
                        dataList.clear();
                    }
                    RelatedApplyFormPresenter.this.mView.onGetRelatedApplyFormSuccess(dataList);
                } catch (IOException e) {
                    SimpleLogUtil.e(TAG, "Failed to parseRelatedApplyForms: " + data, e);
                }
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                RelatedApplyFormPresenter.this.mView.log().d("Failed, get related apply form.");
                RelatedApplyFormPresenter.this.mView.closeLoadingDialog();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                // The error code and message go only to the view's log.
                // onGetRelatedApplyFormFailed is not called.
                RelatedApplyFormPresenter.this.mView.log().d("Error, get related apply form, code: " + errCode + ", errMsg: " + errMsg);
                RelatedApplyFormPresenter.this.mView.closeLoadingDialog();
                RelatedApplyFormPresenter.this.mView.log().d(errMsg);
            }
        });
    }
}
