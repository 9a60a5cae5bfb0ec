/*
 * Request for appLoan/recallLoanById that posts one loanNo parameter; MyLoanModel.recall builds
 * it, and MyLoanPresenter.recall reports the outcome to the view.
 */
package com.pingan.caiku.main.my.loan.source;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 撤回借款
 */
public class MyLoanRecallTask extends Task {
  private String loanNo;

  public MyLoanRecallTask(String loanNo) {
    this.loanNo = loanNo;
  }

  @Override
  public String initUrl() {
    return "appLoan/recallLoanById";
  }

  @Override
  public RequestParams initParams() {
    return new RequestParams("loanNo", loanNo);
  }

  @Override
  public int initMethod() {
    return POST;
  }
}
