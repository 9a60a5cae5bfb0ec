/*
 * Starts step-one submission by handing a fresh ReimbursementStep1SubmitTask and the caller's
 * listener to HttpUtil.setRequestTask.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.submit;

import com.pingan.caiku.common.net.HttpUtil;

public class ReimbursementStep1SubmitModel implements IReimbursementStep1SubmitModel {

    @Override
    public void submit(String payeeNo, String deptId, String flowType, String expenseContent, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ReimbursementStep1SubmitTask(), listener);
    }
}
