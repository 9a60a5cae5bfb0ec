/*
 * Describes the loan-list request: a relative endpoint path plus a single expenseNo parameter,
 * whose value comes from the constructor and is sent with each request.
 */
package com.pingan.caiku.common.kit.loan;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class LoanTask extends Task {

    private String expenseNo;

    LoanTask(String expenseNo) {
        this.expenseNo = expenseNo;
    }

    @Override
    public String initUrl() {
        return "appLoan/getLoanList";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("expenseNo", expenseNo);
        return params;
    }
}
