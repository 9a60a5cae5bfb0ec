package com.pingan.caiku.common.kit.loan;

import com.alibaba.fastjson.annotation.JSONField;

/** 关联借款单: appLoan/getLoanList 返回的 loanList 中的一项 */
public class LoanBean {

    @JSONField(name = "loanNo")
    private String id;              //借款编号
    @JSONField(name = "shortLoanNo")
    private String shortId;         //短借款编号
    @JSONField(name = "loanReason")
    private String reason;          //借款原因
    @JSONField(name = "dateCreated")
    private String date;            //创建日期
    @JSONField(name = "loanAmount")
    private double money;           //借款金额
    @JSONField(name = "expenseAmount")
    private double expense;         //已核销金额

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getExpense() {
        return expense;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }
}
