/*
 * Describes one delete request for HttpUtil: a POST to a relative path with the claim number sent
 * as the single parameter expenseNo.
 */
package com.pingan.caiku.main.fragment.reimbursement.delete;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 描述：删除报销单Task
 */

public class DeleteReimbursementTask extends Task {
    private String expenseNo;

    public DeleteReimbursementTask(String expenseNo) {
        this.expenseNo = expenseNo;
    }

    @Override
    public String initUrl() {
        // The path has no scheme or host.
        return "appExpense/reimbursementDelete";
    }

    @Override
    public RequestParams initParams() {
        return new RequestParams("expenseNo", expenseNo);
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
