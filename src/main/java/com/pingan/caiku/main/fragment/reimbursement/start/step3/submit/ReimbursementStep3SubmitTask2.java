/*
 * Builds the POST request for the consumer/appSubmitTwo endpoint from a SubmitReimbursementBean
 * passed in at construction. initParams fills each form field from the bean and from
 * DataReimbursementBusiness helpers. Spend amount and record ids come from one shared amount
 * lookup. The expense amount falls back to spend minus the loan total. The loan and fill-in
 * amounts together decide whether loan bill ids are sent and whether temporary loans are included.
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

public class ReimbursementStep3SubmitTask2 extends Task {

    /**
     * The reference is kept and only read when initParams runs, so bean changes made after
     * construction still reach the request.
     */
    private SubmitReimbursementBean mSubmitReimbursementBean;

    public ReimbursementStep3SubmitTask2(SubmitReimbursementBean submitReimbursementBean) {
        mSubmitReimbursementBean = submitReimbursementBean;
    }

    @Override
    public String initUrl() {
        return "consumer/appSubmitTwo";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // One lookup yields both the spend total (data1) and the record ids (data2), so both
        // fields below come from the same computation.
        RespondData.Two<Double, String> amountRespondData = DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, true);
        // 消费总额
        Double spendAmount = amountRespondData.getData1();
        params.put("spendAmount", spendAmount);
        // 申请单编号（用逗号隔开）
        params.put("applicationNos", DataReimbursementBusiness.getApplicationNoStrings(
                mSubmitReimbursementBean.getRelatedApplyFormMap(), mSubmitReimbursementBean.getTempApplicationList()));
        // 部门代码
        params.put("deptId", mSubmitReimbursementBean.getDeptId());
        // 部门名称
        params.put("deptName", mSubmitReimbursementBean.getDeptName());
        // 消费概要
        params.put("expenseContent", mSubmitReimbursementBean.getExpenseContent());
        // 发票图片(影像编号用逗号隔开)
        params.put("fileIds", DataReimbursementBusiness.getAttachmentIds(mSubmitReimbursementBean.getAttachmentIds()));
        // 流程编号
        params.put("flowType", mSubmitReimbursementBean.getFlowTypeId());
        // 流程名称
        params.put("flowTypeDesc", mSubmitReimbursementBean.getFlowTypeDesc());
        // 收款名称
        params.put("payeeDesc", mSubmitReimbursementBean.getPayeeDesc());
        // 收款人
        params.put("payeeName", mSubmitReimbursementBean.getPayeeName());
        // 收款代码
        params.put("payeeNo", mSubmitReimbursementBean.getPayeeNo());
        // 消费记录(用逗号隔开)
        params.put("recordIds", amountRespondData.getData2());
        // 提交入口渠道
        params.put("submitCanal", mSubmitReimbursementBean.getSubmitCanal());
        // 流程编号
        params.put("tapproveFlowDefineId", mSubmitReimbursementBean.getTapproveFlowDefineId());
        // The loan total is sent as loanAmount and reused below for the expense amount and the
        // loan id rules.
        double loanBillDisplayAmount = mSubmitReimbursementBean.getLoanBillAmount();
        // 借款总额
        params.put("loanAmount", loanBillDisplayAmount);
        // The null check comes first so the == 0 comparison never unboxes a null Double.
        Double tempExpenseAmount = mSubmitReimbursementBean.getTempExpenseAmount();
        // With no stored expense amount (null or 0), spend minus loan is sent, e.g. spend 500 and
        // loan 200 give expenseAmount 300.
        if (tempExpenseAmount == null || tempExpenseAmount == 0) {
            params.put("expenseAmount", MathUtil.sub(spendAmount, loanBillDisplayAmount));
        } else {
            params.put("expenseAmount", tempExpenseAmount);
        }
        double fillInAmount = mSubmitReimbursementBean.getFillInAmount();
        // A non-negative loan total with fill-in 0 (e.g. loan 200, fill-in 0) sends loan ids that
        // include the temporary loan list.
        if (loanBillDisplayAmount >= 0 && fillInAmount == 0) {
            // 借款单编号，多个之间使用“,”分隔，同时也需要用临时借款列表
            params.put("loanIds", DataReimbursementBusiness.getLoanBillIds(mSubmitReimbursementBean.getLoanBillList(),
                    mSubmitReimbursementBean.getTempLoanList()));
        }
        // Cannot overlap the branch above, which needs fill-in 0; a positive fill-in with loan 0
        // sends only the saved loan bills. Other mixes, such as fill-in 50 with loan 200, send no
        // loanIds.
        if (fillInAmount > 0 && loanBillDisplayAmount == 0) {
            // 借款单编号，多个之间使用“,”分隔，不需要用临时借款列表
            params.put("loanIds", DataReimbursementBusiness.getLoanBillIds(mSubmitReimbursementBean.getLoanBillList(),
                    null));
        }
        // 补录金额
        params.put("fillInAmount", fillInAmount);
        // 报销单编号
        params.put("expenseNo",
                Util.isNullOrEmpty(mSubmitReimbursementBean.getExpenseNo()) ? ""  : mSubmitReimbursementBean.getExpenseNo());
        // 当前发送请求步骤
        params.put("step", DataReimbursementBusiness.getOperationOrbitMaxValue(mSubmitReimbursementBean.getOperationOrbit()));
        // When the bean has no cost center, costCenterId is left out rather than sent empty.
        if (!TextUtils.isEmpty(mSubmitReimbursementBean.getCostCenterId())) {
            // 费用中心ID
            params.put("costCenterId", mSubmitReimbursementBean.getCostCenterId());
        }
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
