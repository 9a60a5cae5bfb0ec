/*
 * Stateless IMyLoanModel that turns each call into its matching Task (MyLoanTask, MyLoanRecallTask
 * or MyLoanDeleteTask) and passes it, with the caller's listener, to HttpUtil.setRequestTask. The
 * methods return nothing, so the listener is their only way of reporting an outcome.
 */
package com.pingan.caiku.main.my.loan.source;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 查询个人借款 Model
 */
public class MyLoanModel implements IMyLoanModel {

  @Override
  public void queryData(String type, int page, int size, HttpUtil.SimpleOnHttpStatusListener listener) {
    HttpUtil.setRequestTask(new MyLoanTask(type, page, size), listener);
  }

  @Override
  public void recall(String loanNo, HttpUtil.SimpleOnHttpStatusListener listener) {
    HttpUtil.setRequestTask(new MyLoanRecallTask(loanNo), listener);
  }

  @Override
  public void delete(String loanNo, HttpUtil.SimpleOnHttpStatusListener listener) {
    HttpUtil.setRequestTask(new MyLoanDeleteTask(loanNo), listener);
  }
}
