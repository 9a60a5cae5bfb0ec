/*
 * Describes the reimbursement-detail HTTP request: a relative path plus three form parameters
 * taken from the constructor arguments.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp;

import com.loopj.android.http.RequestParams;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.net.Task;

/**
 *  Reimbursement Detail Task
 */
public class ReimbursementDetailTask extends Task {
    private final String mApproveInfoId;
    private final String mExpense;
    public final String mExpenseNo;

    public ReimbursementDetailTask(String approveInfoId, String expense, String expenseNo) {
        super();

        mApproveInfoId = approveInfoId;
        mExpense = expense;
        mExpenseNo = expenseNo;
    }

    @Override
    public String initUrl() {
        return "myApproveMobile/queryApproveDetail";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // A null or empty approveInfoId is sent as an empty string. The type and numberNo values
        // are put as they were passed in.
        params.put("approveInfoId", Util.isNullOrEmpty(mApproveInfoId) ? "" : mApproveInfoId);
        params.put("type", mExpense);
        params.put("numberNo", mExpenseNo);
        return params;
    }
}
