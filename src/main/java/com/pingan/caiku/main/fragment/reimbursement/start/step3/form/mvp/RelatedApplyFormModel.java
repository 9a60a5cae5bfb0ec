/*
 * Fetches related apply forms by wrapping the three keys in a RelatedApplyFormTask and handing it
 * to HttpUtil with the caller's listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp;

import com.pingan.caiku.common.net.HttpUtil;

public class RelatedApplyFormModel implements IRelatedApplyFormModel {
    @Override
    public void getRelatedApplyForms(String applyFormNo, String typeId, String expenseNo, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new RelatedApplyFormTask(applyFormNo, typeId, expenseNo), listener);
    }
}
