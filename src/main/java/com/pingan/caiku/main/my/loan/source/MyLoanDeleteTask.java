/*
 * Request for appLoan/deleteLoanInfoById that posts a single loanNo parameter; MyLoanModel.delete
 * builds one per call and hands it to HttpUtil.
 */
package com.pingan.caiku.main.my.loan.source;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 删除借款草稿
 */
public class MyLoanDeleteTask extends Task {

  private String loanNo;

  public MyLoanDeleteTask(String loanNo) {
    this.loanNo = loanNo;
  }

  @Override
  public String initUrl() {
    return "appLoan/deleteLoanInfoById";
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
