/*
 * Result of a loan page query, filled by MyLoanPresenter from the response JSON through fastjson's
 * JSON.parseObject. It pairs the total record count with the LoanDataSource entries returned for
 * the requested page.
 */
package com.pingan.caiku.main.my.loan.source;

import java.io.Serializable;
import java.util.List;

/**
 * 查询个人借款信息Bean
 */
public class MyLoanBean implements Serializable {

  private int loanCount;    //记录总数
  private List<LoanDataSource> loanList;    //借款单列表

  public int getLoanCount() {
    return loanCount;
  }

  public List<LoanDataSource> getLoanList() {
    return loanList;
  }

  public void setLoanCount(int loanCount) {
    this.loanCount = loanCount;
  }

  public void setLoanList(List<LoanDataSource> loanList) {
    this.loanList = loanList;
  }

  @Override
  public String toString() {
    return "MyLoanBean{" +
            "loanCount=" + loanCount +
            ", loanList=" + loanList +
            '}';
  }
}
