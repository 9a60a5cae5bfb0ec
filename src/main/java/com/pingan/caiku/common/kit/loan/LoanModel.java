/*
 * Starts the loan-list request for one expense number, letting HttpUtil run a LoanTask and report
 * to the listener.
 */
package com.pingan.caiku.common.kit.loan;

import com.pingan.caiku.common.net.HttpUtil;

class LoanModel implements ILoanModel {

    private String expenseNo;

    LoanModel(String expenseNo) {
        this.expenseNo = expenseNo;
    }

    @Override
    public void queryLoanList(HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new LoanTask(expenseNo), listener);
    }
}
