/*
 * Builds the POST request that saves a reimbursement as a draft at consumer/appSaveExpense. The
 * model passes this task to HttpUtil.setRequestTask. Its three overrides supply the URL, the form
 * fields and the method. initParams reads the SubmitReimbursementBean given at construction and
 * flattens it into amounts, department, payee, flow type, attachment and record ids, loan ids, the
 * step reached and an optional cost centre.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.submit;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garnonia.caiku.common.data.entity.RespondData;
import com.garnonia.caiku.common.util.MathUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.net.Task;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;

public class ReimbursementStep3SaveDraftTask3 extends Task {
    private SubmitReimbursementBean mSubmitReimbursementBean;

    public ReimbursementStep3SaveDraftTask3(SubmitReimbursementBean bean) {
        mSubmitReimbursementBean = bean;
    }

    @Override
    public String initUrl() {
        return "consumer/appSaveExpense";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();

        // getAmountMoney returns a pair: data1 is the spend total, sent as spendAmount, and data2
        // is the string sent later as recordIds.
        RespondData.Two<Double, String> amountData = DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, true);
        Double spendAmount = amountData.getData1();
        params.put("spendAmount", spendAmount);
        double loanAmount = mSubmitReimbursementBean.getLoanBillAmount();
        params.put("loanAmount", loanAmount);

        Double expenseAmount = mSubmitReimbursementBean.getTempExpenseAmount();
        // A null temporary expense amount is replaced by spend minus loan, so spend 500 and loan
        // 200 send 300. Any stored value, including zero or a negative number, is sent as it is.
        // The submit task instead also treats zero as missing.
        if (expenseAmount == null) {
            // spendAmount - loanAmount
            params.put("expenseAmount", MathUtil.sub(spendAmount, loanAmount));
        } else {
            // <0, =0, >0
            params.put("expenseAmount", expenseAmount);
        }

        params.put("applicationNos", DataReimbursementBusiness.getApplicationNoStrings(mSubmitReimbursementBean.getRelatedApplyFormMap(), mSubmitReimbursementBean.getTempApplicationList()));
        // Null or empty text fields are sent as empty strings, so each of these keys is always
        // present in the request.
        params.put("deptId", Util.isNullOrEmpty(mSubmitReimbursementBean.getDeptId()) ? "" : mSubmitReimbursementBean.getDeptId());
        params.put("deptName", Util.isNullOrEmpty(mSubmitReimbursementBean.getDeptName()) ? "" : mSubmitReimbursementBean.getDeptName());
        params.put("expenseContent", Util.isNullOrEmpty(mSubmitReimbursementBean.getExpenseContent()) ? "" : mSubmitReimbursementBean.getExpenseContent());
        params.put("fileIds", DataReimbursementBusiness.getAttachmentIds(mSubmitReimbursementBean.getAttachmentIds()));
        params.put("flowType", Util.isNullOrEmpty(mSubmitReimbursementBean.getFlowTypeId()) ? "" : mSubmitReimbursementBean.getFlowTypeId());
        params.put("flowTypeDesc", Util.isNullOrEmpty(mSubmitReimbursementBean.getFlowTypeDesc()) ? "" : mSubmitReimbursementBean.getFlowTypeDesc());
        params.put("payeeDesc", Util.isNullOrEmpty(mSubmitReimbursementBean.getPayeeDesc()) ? "" : mSubmitReimbursementBean.getPayeeDesc());
        params.put("payeeName", Util.isNullOrEmpty(mSubmitReimbursementBean.getPayeeName()) ? "" : mSubmitReimbursementBean.getPayeeName());
        params.put("payeeNo", Util.isNullOrEmpty(mSubmitReimbursementBean.getPayeeNo()) ? "" : mSubmitReimbursementBean.getPayeeNo());
        params.put("recordIds", amountData.getData2());

        // fillInAmount decides which of the two branches below sets loanIds.
        double fillInAmount = mSubmitReimbursementBean.getFillInAmount();

        // With a loan amount of zero or more and no filled-in amount, ids come from both the loan
        // bill list and the temporary loan list. The two conditions are mutually exclusive because
        // of fillInAmount, so loanIds is put at most once.
        if (loanAmount >= 0 && fillInAmount == 0) {
            // 抵扣借款单
            String loanIds = DataReimbursementBusiness.getLoanBillIds(mSubmitReimbursementBean.getLoanBillList(), mSubmitReimbursementBean.getTempLoanList());
            params.put("loanIds", loanIds);
        }
        // With a positive filled-in amount and no loan amount, only the loan bill list is used. If
        // neither branch matches, loanIds is left out: for example, loan 100 with fill-in 50, or a
        // negative fill-in.
        if (fillInAmount > 0 && loanAmount == 0) {
            // 填写金额，没有借款单
            String loanIds = DataReimbursementBusiness.getLoanBillIds(mSubmitReimbursementBean.getLoanBillList(), null);
            params.put("loanIds", loanIds);
        }


        params.put("fillInAmount", fillInAmount);
        params.put("expenseNo", Util.isNullOrEmpty(mSubmitReimbursementBean.getExpenseNo()) ? "" : mSubmitReimbursementBean.getExpenseNo());

        // step carries the maximum value that getOperationOrbitMaxValue finds in the bean's
        // operation orbit.
        params.put("step", DataReimbursementBusiness.getOperationOrbitMaxValue(mSubmitReimbursementBean.getOperationOrbit()));

        // Unlike the text fields above, costCenterId is omitted entirely when it is null or empty,
        // instead of being sent as an empty string.
        if (!TextUtils.isEmpty(mSubmitReimbursementBean.getCostCenterId())) {
            params.put("costCenterId", mSubmitReimbursementBean.getCostCenterId());
        }

        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
