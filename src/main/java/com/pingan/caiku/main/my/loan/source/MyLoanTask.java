/*
 * Request for one page of loans of a given type from appLoan/getLoanPage, sending type,
 * currentPage and pageSize. Unlike the recall and delete tasks, it does not override initMethod,
 * so the method Task provides applies.
 */
package com.pingan.caiku.main.my.loan.source;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 查看个人借款信息 Task
 */
public class MyLoanTask extends Task {
  private int page;
  private int size;
  private String type;

  public MyLoanTask(String type, int page, int size) {
    this.size = size;
    this.type = type;
    this.page = page;
  }

  @Override
  public String initUrl() {
    return "appLoan/getLoanPage";
  }

  @Override
  public RequestParams initParams() {
    final RequestParams params = new RequestParams();
    params.put("type", type);
    params.put("currentPage", page);
    params.put("pageSize", size);
    return params;
  }
}
