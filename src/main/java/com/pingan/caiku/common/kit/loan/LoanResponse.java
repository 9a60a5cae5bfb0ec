/*
 * Holds the parsed loan-list reply; the JSONField names map the JSON keys loanCount and loanList
 * onto count and loans.
 */
package com.pingan.caiku.common.kit.loan;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LoanResponse {

    @JSONField(name = "loanCount")
    private int count;
    @JSONField(name = "loanList")
    private List<LoanBean> loans;

    public void setCount(int count) {
        this.count = count;
    }

    public void setLoans(List<LoanBean> loans) {
        this.loans = loans;
    }

    public int getCount() {
        return count;
    }

    public List<LoanBean> getLoans() {
        return loans;
    }
}
