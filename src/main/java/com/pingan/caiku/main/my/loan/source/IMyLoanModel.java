package com.pingan.caiku.main.my.loan.source;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * Requests for the personal loan list. Results come back through the listener, never as return
 * values.
 */
public interface IMyLoanModel {
  /**
   * 查询借款单信息
   *
   * @param type     查询多种 类型的 借款单
   * @param page     当前页
   * @param size     每页请求记录数
   * @param listener 结果处理
   */
  void queryData(String type, int page, int size, HttpUtil.SimpleOnHttpStatusListener listener);

  /**
   * 撤回借款
   *
   * @param loanNo   借款单编号
   * @param listener 结果处理
   */
  void recall(String loanNo, HttpUtil.SimpleOnHttpStatusListener listener);

  /**
   * 删除借款单
   *
   * @param loanNo   借款单编号
   * @param listener 结果处理
   */
  void delete(String loanNo, HttpUtil.SimpleOnHttpStatusListener listener);
}
