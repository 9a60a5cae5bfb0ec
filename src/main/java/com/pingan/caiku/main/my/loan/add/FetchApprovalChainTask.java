/*
 * Request task for an approval chain: it supplies a relative endpoint path and form parameters
 * holding a fixed flow type code and the loan amount given at construction.
 */
package com.pingan.caiku.main.my.loan.add;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class FetchApprovalChainTask extends Task {

    private static final String LOAN_FLOW_TYPE = "FE002";

    private String amount;

    FetchApprovalChainTask(String amount) {
        this.amount = amount;
    }

    @Override
    public String initUrl() {
        return "approve/appQueryTapproveFlowList";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("flowType", LOAN_FLOW_TYPE);
        // The amount is sent as the string that was passed in, with no formatting.
        params.put("amount", amount);
        return params;
    }
}
