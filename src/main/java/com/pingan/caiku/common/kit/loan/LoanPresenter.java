/*
 * Runs the loan-list query and turns each HTTP callback into view calls: start shows a loading
 * dialog, and success, error and failure each close it before passing on the parsed loans or a
 * message.
 */
package com.pingan.caiku.common.kit.loan;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

class LoanPresenter implements LoanContract.Presenter {

    private ILoanModel model;
    private LoanContract.View view;

    LoanPresenter(ILoanModel model, LoanContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void queryLoanList() {
        model.queryLoanList(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                // The body is parsed with fastjson into LoanResponse; a missing loanList gives
                // null, which showLoanList accepts.
                final LoanResponse response = JSON.parseObject(data, LoanResponse.class);
                LoanPresenter.this.view.log().d("查询 关联借款单 数据成功!");
                // Closing first means the dialog opened in onStart does not stay over the list.
                LoanPresenter.this.view.closeLoadingDialog();
                LoanPresenter.this.view.showLoanList(response.getLoans());
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                LoanPresenter.this.view.log().e("查询 关联借款单 出错! code=" + errCode + ", msg=" + errMsg);
                LoanPresenter.this.view.closeLoadingDialog();
                // The server's error text is passed through as is, while onFailure below shows a
                // fixed message instead.
                LoanPresenter.this.view.queryError(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                LoanPresenter.this.view.log().e("查询 关联借款单 失败!" + response);
                LoanPresenter.this.view.closeLoadingDialog();
                LoanPresenter.this.view.queryError("请求失败！");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                LoanPresenter.this.view.log().d("开始查询 关联借款单 ...");
                LoanPresenter.this.view.showLoadingDialog();
            }
        });
    }
}
