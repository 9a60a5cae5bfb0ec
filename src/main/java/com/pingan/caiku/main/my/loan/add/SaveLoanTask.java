/*
 * Builds the POST request that saves a loan's amount, reason and attached file ids from an
 * AddLoanBean to appLoan/saveLoanInfo, by overriding the Task hooks for URL, method and
 * parameters.
 */
package com.pingan.caiku.main.my.loan.add;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 保存 借款
 */
class SaveLoanTask extends Task {

  private AddLoanBean data;

  SaveLoanTask(AddLoanBean data) {
    this.data = data;
  }

  @Override
  public String initUrl() {
    return "appLoan/saveLoanInfo";
  }

  @Override
  public int initMethod() {
    return POST;
  }

  @Override
  public RequestParams initParams() {
    final RequestParams params = new RequestParams();
    params.put("loanAmount", data.getAmount());
    params.put("loanReason", data.getReason());
    params.put("fileIds", LoanUtils.formatIamgeIds(data.getImages()));
    // TextUtils.isEmpty is true for both null and "", so a bean without a loan id sends no loanNo
    // parameter at all.
    if (!TextUtils.isEmpty(data.getLoanId())) {
        params.put("loanNo", data.getLoanId());
    }
    return params;
  }
}
