/*
 * Wraps the record list in a ReimbursementStep2SubmitTask and hands it, with the caller's
 * listener, to HttpUtil.setRequestTask. submit returns nothing, so the outcome reaches the caller
 * only through that listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.submit;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;

import java.util.List;

public class ReimbursementStep2SubmitModel implements IReimbursementStep2SubmitModel {

    @Override
    public void submit(List<ConsumeBean> recordList, HttpUtil.SimpleOnHttpStatusListener listener) {
        ReimbursementStep2SubmitTask task = new ReimbursementStep2SubmitTask(recordList);
        HttpUtil.setRequestTask(task, listener);
    }
}
