/*
 * Declares the network fetch of related apply forms; the result arrives through the given HTTP
 * status listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp;

import com.pingan.caiku.common.base.BaseModel;
import com.pingan.caiku.common.net.HttpUtil;

public interface IRelatedApplyFormModel extends BaseModel {
    void getRelatedApplyForms(String applyFormNo, String typeId, String expenseNo, HttpUtil.SimpleOnHttpStatusListener listener);
}
