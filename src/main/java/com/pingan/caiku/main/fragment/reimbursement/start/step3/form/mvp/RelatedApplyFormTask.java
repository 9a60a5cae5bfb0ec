/*
 * Describes the request for related apply form configuration: a fixed relative path plus four form
 * parameters.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp;

import com.loopj.android.http.RequestParams;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.net.Task;

public class RelatedApplyFormTask extends Task {
    private String mApplyFormNo;
    private String mTypeId;
    private String mExpenseNo;

    public RelatedApplyFormTask(String applyFormNo, String typeId, String expenseNo) {
        mApplyFormNo = applyFormNo;
        mTypeId = typeId;
        mExpenseNo = expenseNo;
    }

    @Override
    public String initUrl() {
        return "consumer/appQueryFcsConfig";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // Missing keys are sent as empty strings, except configCode, which falls back to all when
        // no type id is given. setType is always EXPENSE_APPLY.
        params.put("applicationNo", Util.isNullOrEmpty(mApplyFormNo) ? "" : mApplyFormNo);
        params.put("configCode", Util.isNullOrEmpty(mTypeId) ? "all" : mTypeId);
        params.put("expenseNo", Util.isNullOrEmpty(mExpenseNo) ? "" : mExpenseNo);
        params.put("setType", "EXPENSE_APPLY");
        return params;
    }
}
