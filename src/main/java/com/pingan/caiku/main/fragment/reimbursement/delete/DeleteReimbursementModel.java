/*
 * Starts a delete request by wrapping the claim number in a DeleteReimbursementTask and handing it
 * to HttpUtil with the caller's listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.delete;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：删除报销单Model
 */

public class DeleteReimbursementModel implements IDeleteReimbursementModel {
    @SuppressWarnings("unchecked")
    @Override
    public void delete(String expenseNo, HttpUtil.OnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new DeleteReimbursementTask(expenseNo), listener);
    }
}
