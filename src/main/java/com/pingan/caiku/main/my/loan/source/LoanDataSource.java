/*
 * Serializable record of one loan entry, the element type of MyLoanBean's loanList, holding ids,
 * amounts, status codes, reason, attached files and creation date as strings. Plain setters and
 * getters expose the fields. The two amount getters are the only ones that change state: they
 * write "0" into a null field when it is read. toString prints all eleven fields as stored.
 */
package com.pingan.caiku.main.my.loan.source;

import java.io.Serializable;
import java.util.List;

public class LoanDataSource implements Serializable {
  private String loanNo;              //借款编号
  private String shortLoanNo;         //短借款
  private String loanUm;              //用户名
  private String loanOperateName;     //代申请人姓名
  private String loanAmount;          //借款金额
  private String expenseAmount;           //实报金额：0
  private String loanStatus;          //借款流程状态：流程状态，登录财库，会回显审批流程：1:审核通过 2:审核不通过 3:撤回 4:审批中 0其他（草稿、创建时）
  private String loanReason;          //借款原因
  private List<String> filesList;     //凭证图片文件
  private String dateCreated;         //创建日期：2016-01-01 22:23:22
  private String status;              //记录状态：2已经删除

  public void setLoanNo(String loanNo) {
    this.loanNo = loanNo;
  }

  public void setShortLoanNo(String shortLoanNo) {
    this.shortLoanNo = shortLoanNo;
  }

  public void setLoanUm(String loanUm) {
    this.loanUm = loanUm;
  }

  public void setLoanOperateName(String loanOperateName) {
    this.loanOperateName = loanOperateName;
  }

  public void setLoanAmount(String loanAmount) {
    this.loanAmount = loanAmount;
  }

  public void setExpenseAmount(String expenseAmount) {
    this.expenseAmount = expenseAmount;
  }

  public void setLoanStatus(String loanStatus) {
    this.loanStatus = loanStatus;
  }

  public void setLoanReason(String loanReason) {
    this.loanReason = loanReason;
  }

  /**
   * The raw List argument is assigned to the List<String> field without any element type check,
   * and getFilesList likewise returns a raw List.
   */
  public void setFilesList(List filesList) {
    this.filesList = filesList;
  }

  public void setDateCreated(String dateCreated) {
    this.dateCreated = dateCreated;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getLoanNo() {
    return loanNo;
  }

  public String getShortLoanNo() {
    return shortLoanNo;
  }

  public String getLoanUm() {
    return loanUm;
  }

  public String getLoanOperateName() {
    return loanOperateName;
  }

  public String getLoanAmount() {
    // A null amount is replaced by "0" and stored, so callers can display or parse the value
    // without a null check; from then on toString also shows "0" instead of null.
    if (loanAmount == null) {
      loanAmount = "0";
    }
    return loanAmount;
  }

  public String getExpenseAmount() {
    // Same defaulting as getLoanAmount: a missing expense amount reads as "0", and that value is
    // kept in the field afterwards.
    if (expenseAmount == null) {
      expenseAmount = "0";
    }
    return expenseAmount;
  }

  public String getLoanStatus() {
    return loanStatus;
  }

  public String getLoanReason() {
    return loanReason;
  }

  public List getFilesList() {
    return filesList;
  }

  public String getDateCreated() {
    return dateCreated;
  }

  public String getStatus() {
    return status;
  }

  /**
   * Reads the fields directly, so an amount appears as null until its getter has been called once.
   */
  @Override
  public String toString() {
    return "LoanDataSource{" +
        "loanNo='" + loanNo + '\'' +
        ", shortLoanNo='" + shortLoanNo + '\'' +
        ", loanUm='" + loanUm + '\'' +
        ", loanOperateName='" + loanOperateName + '\'' +
        ", loanAmount='" + loanAmount + '\'' +
        ", expenseAmount='" + expenseAmount + '\'' +
        ", loanStatus='" + loanStatus + '\'' +
        ", loanReason='" + loanReason + '\'' +
        ", filesList=" + filesList +
        ", dateCreated='" + dateCreated + '\'' +
        ", status='" + status + '\'' +
        '}';
  }
}
