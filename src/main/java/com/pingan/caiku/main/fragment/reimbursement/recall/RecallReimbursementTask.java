/*
 * Describes one recall request for HttpUtil: a POST to a relative path with the claim number sent
 * as the single parameter expenseNo.
 */
package com.pingan.caiku.main.fragment.reimbursement.recall;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 描述：撤回报销单Task
 */

public class RecallReimbursementTask extends Task {
    private String expenseNo;

    public RecallReimbursementTask(String expenseNo) {
        this.expenseNo = expenseNo;
    }

    @Override
    public String initUrl() {
        // The path has no scheme or host.
        return "appExpense/reCallExpenseNo";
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
