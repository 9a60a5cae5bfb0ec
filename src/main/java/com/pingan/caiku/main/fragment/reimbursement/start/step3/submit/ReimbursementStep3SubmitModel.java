/*
 * Maps each model call to its own request task and hands that task, together with the caller's
 * listener, to HttpUtil.setRequestTask. Nothing is kept between calls.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.submit;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;

public class ReimbursementStep3SubmitModel implements IReimbursementStep3SubmitModel {
    @Override
    public void submit(SubmitReimbursementBean bean, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ReimbursementStep3SubmitTask2(bean), listener);
    }

    @Override
    public void getApprovalChain(SubmitReimbursementBean bean, HttpUtil.SimpleOnHttpStatusListener listener) {
        // The approval chain is fetched by the task that posts the full form to
        // consumer/appSubmitOne. The presenter parses that response as the chain.
        HttpUtil.setRequestTask(new ReimbursementStep3SubmitTask1(bean), listener);
    }

    @Override
    public void saveDraft(SubmitReimbursementBean bean, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ReimbursementStep3SaveDraftTask3(bean), listener);
    }
}
