/*
 * Model contract for step-one submission: sends the form values and reports the outcome through
 * the supplied HTTP status listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.submit;

import com.pingan.caiku.common.base.BaseModel;
import com.pingan.caiku.common.net.HttpUtil;

public interface IReimbursementStep1SubmitModel extends BaseModel {

    void submit(String payeeNo, String deptId, String flowType, String expenseContent, HttpUtil.SimpleOnHttpStatusListener listener);
}
