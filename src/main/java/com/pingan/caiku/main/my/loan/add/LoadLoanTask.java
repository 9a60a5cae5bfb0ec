/*
 * Request task that loads one loan: it supplies a relative endpoint path and sends the id given at
 * construction as the loanNo parameter.
 */
package com.pingan.caiku.main.my.loan.add;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class LoadLoanTask extends Task {

    private String id;

    LoadLoanTask(String id) {
        this.id = id;
    }

    @Override
    public String initUrl() {
        return "appLoan/getLoanInfoById";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("loanNo", id);
        return params;
    }
}
