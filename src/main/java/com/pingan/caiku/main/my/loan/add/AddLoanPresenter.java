/*
 * Drives the add-loan screen's four network actions (save, submit, fetch the approval chain, and
 * load an existing loan). Each action hands its request to the model together with a listener that
 * updates the view. Every listener follows the same sequence: onStart logs and shows the loading
 * dialog, and each of onOk, onError and onFailure logs, closes that dialog, then reports to the
 * view. The approval chain and the loaded loan are parsed with fastjson before they reach the
 * view; save and submit results only signal success.
 */
package com.pingan.caiku.main.my.loan.add;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

import java.util.Collections;
import java.util.List;

/**
 * Holds no state beyond the view and model set at construction, so one instance can run several
 * requests, each with its own listener.
 */
class AddLoanPresenter implements AddLoanContract.Presenter {

    private AddLoanContract.View view;
    private IAddLoanModel model;

    AddLoanPresenter(AddLoanContract.View view, IAddLoanModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void saveLoan(AddLoanBean data) {
        // The listener closes the loading dialog before every terminal callback; a new branch
        // added here must do the same or the dialog stays open. onError carries a server code and
        // message and shows the message through someError, while onFailure carries the raw
        // response and shows the generic failed state.
        model.saveLoan(data, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始保存 借款单 ...");
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("保存 借款单 数据成功!");
                view.closeLoadingDialog();
                view.onSavedSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("保存 借款单 出错! code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.someError(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("保存 借款单 失败!" + response);
                view.closeLoadingDialog();
                view.failed();
            }
        });
    }

    @Override
    public void submitLoan(AddLoanBean data) {
        model.submitLoan(data, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始提交 借款单 ...");
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("提交 借款单 数据成功!");
                view.closeLoadingDialog();
                view.onSubmitSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("提交 借款单 出错! code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.someError(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("提交 借款单 失败!" + response);
                view.closeLoadingDialog();
                view.failed();
            }
        });
    }

    @Override
    public void fetchApprovalChain(String amount) {
        // The amount string is forwarded unchanged, and the response body is turned into a list by
        // parserApprovalChain before onApprovalChainFetched.
        model.fetchApprovalChain(amount, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("获取 借款单审批链 ...");
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("获取 借款单审批链 数据成功!");
                view.closeLoadingDialog();
                view.onApprovalChainFetched(parserApprovalChain(data));
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("获取 借款单审批链 出错! code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.someError(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("获取 借款单审批链 失败!" + response);
                view.closeLoadingDialog();
                view.failed();
            }
        });
    }

    @Override
    public void loadingLoan(String id) {
        // On success the body goes through parseLoanResponse, so onLoadingLoanSuccess receives
        // null when the body is null or empty.
        model.loadingLoan(id, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("获取 借款单 ...");
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("获取 借款单 数据成功!");
                view.closeLoadingDialog();
                view.onLoadingLoanSuccess(parseLoanResponse(data));
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("获取 借款单 出错! code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.someError(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("获取 借款单 失败!" + response);
                view.closeLoadingDialog();
                view.failed();
            }
        });
    }

    /**
     * Null or empty JSON yields Collections.emptyList(), which cannot be added to. Otherwise
     * fastjson parses a JSON array into ApprovalChainBean elements; for example "[]" gives a
     * separate empty list.
     */
    private List<ApprovalChainBean> parserApprovalChain(String json) {
        return json == null || json.length() == 0 ? Collections.<ApprovalChainBean>emptyList() :
                JSON.parseArray(json, ApprovalChainBean.class);
    }

    /**
     * Returns null rather than an empty object for a null or empty body, so the view's
     * onLoadingLoanSuccess has to handle null.
     */
    private LoadLoanResponse parseLoanResponse(String json) {
        return json == null || json.length() == 0 ? null : JSON.parseObject(json, LoadLoanResponse.class);
    }
}
