/*
 * Issues the reimbursement-detail request by wrapping the parameters in a task.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp;

import com.pingan.caiku.common.net.HttpUtil;

/**
 *  Reimbursement Detail Model
 */
public class ReimbursementDetailModel implements IReimbursementDetailModel {

    public ReimbursementDetailModel() {
    }

    @Override
    public void getReimbursementDetail(String approveInfoId, String expense, String expenseNo, HttpUtil.SimpleOnHttpStatusListener listener) {
        ReimbursementDetailTask task = new ReimbursementDetailTask(approveInfoId, expense, expenseNo);
        // Hands the task to HttpUtil, which reports progress and results to the listener.
        HttpUtil.setRequestTask(task, listener);
    }
}
