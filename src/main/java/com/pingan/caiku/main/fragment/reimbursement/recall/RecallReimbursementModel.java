/*
 * Starts a recall request by wrapping the claim number in a RecallReimbursementTask and handing it
 * to HttpUtil with the caller's listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.recall;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：撤回报销单Model
 */

public class RecallReimbursementModel implements IRecallReimbursementModel {
    @SuppressWarnings("unchecked")
    @Override
    public void recall(String expenseNo, HttpUtil.OnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new RecallReimbursementTask(expenseNo), listener);
    }
}
