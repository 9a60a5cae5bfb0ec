/*
 * Declares the three network calls of the step-three reimbursement screen. Each call takes the
 * reimbursement bean and a listener and returns nothing, so results arrive only through that
 * listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.submit;

import com.pingan.caiku.common.base.BaseModel;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;

public interface IReimbursementStep3SubmitModel extends BaseModel {
    void submit(SubmitReimbursementBean bean, HttpUtil.SimpleOnHttpStatusListener listener);

    void getApprovalChain(SubmitReimbursementBean bean, HttpUtil.SimpleOnHttpStatusListener listener);

    void saveDraft(SubmitReimbursementBean bean, HttpUtil.SimpleOnHttpStatusListener listener);
}
