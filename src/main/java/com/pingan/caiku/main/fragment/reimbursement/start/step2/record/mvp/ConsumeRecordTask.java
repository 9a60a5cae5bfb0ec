/*
 * Describes the order-list request as a relative endpoint path plus two form parameters, flowType
 * and expenseNo.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import com.loopj.android.http.RequestParams;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.net.Task;

public class ConsumeRecordTask extends Task {

    private final String mFlowTypeId;
    private final String mExpenseNo;

    public ConsumeRecordTask(String flowTypeId, String expenseNo) {
        mFlowTypeId = flowTypeId;
        mExpenseNo = expenseNo;
    }

    @Override
    public String initUrl() {
        return "appConsumer/getOrdersList";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("flowType", mFlowTypeId);
        // When Util.isNullOrEmpty reports the expense number null or empty, an empty string is
        // sent in its place; flowType goes out as given.
        params.put("expenseNo",(Util.isNullOrEmpty(mExpenseNo)? "":mExpenseNo));
        return params;
    }
}
