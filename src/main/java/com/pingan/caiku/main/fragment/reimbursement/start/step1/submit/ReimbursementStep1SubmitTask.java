/*
 * Describes the step-one new-reimbursement request to the shared Task framework as a POST;
 * ReimbursementStep1SubmitModel passes it to HttpUtil.setRequestTask.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.submit;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 报销单步骤一：新建报销
 */
public class ReimbursementStep1SubmitTask extends Task {

    @Override
    public String initUrl() {
        return null;
    }

    @Override
    public int initMethod() {
        return POST;
    }

    @Override
    public RequestParams initParams() {
        return null;
    }
}
