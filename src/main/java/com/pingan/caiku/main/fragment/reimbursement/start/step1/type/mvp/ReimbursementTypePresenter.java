/*
 * Runs an expense-type query for the view. It asks the model for the given Type and turns each
 * listener callback into a log entry, a loading-dialog change and a view callback that carries the
 * same Type. The Type parameter is final so the anonymous listener can capture it.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pingan.caiku.common.net.HttpUtil;

import java.util.List;

public class ReimbursementTypePresenter implements ReimbursementTypeContract.Presenter {
    private IReimbursementTypeModel mModel;
    private ReimbursementTypeContract.View mView;

    public ReimbursementTypePresenter(IReimbursementTypeModel model, ReimbursementTypeContract.View view) {
        mModel = model;
        mView = view;
    }

    @Override
    public void queryReimbursementTypeData(final Type type) {
        mModel.queryReimbursementTypeData(type, new HttpUtil.SimpleOnHttpStatusListener(mView) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                mView.log().d("Successful, query reimbursement type.");
                mView.closeLoadingDialog();
                // Expects a JSON object that holds an expenseList array, and fastjson maps each
                // element's keys onto the bean setters. For example,
                // {"expenseList":[{"flowType":"a","typeName":"b"}]} yields one bean with those two
                // fields set and the other two null.
                List<ReimbursementTypeBean> dataList = JSONArray.parseArray(JSON.parseObject(data).getJSONArray("expenseList").toJSONString(), ReimbursementTypeBean.class);
                mView.onQueryReimbursementTypeSuccess(type, dataList);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                mView.log().d("Error, query reimbursement type, code: " + errCode + ", msg: " + errMsg);
                // Unlike onOk, this path tells the view before the dialog closes.
                mView.onQueryReimbursementTypeFailed(type, errMsg);
                mView.closeLoadingDialog();
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String response) {
                mView.log().d("Failed, query reimbursement type, response: " + response);
                mView.onQueryReimbursementTypeFailed(type, "查询数据失败!");
                mView.closeLoadingDialog();
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                mView.log().d("Start, query reimbursement type.");
                mView.showLoadingDialog();
            }
        });
    }
}
