/*
 * A serializable, mutable holder for the data of one reimbursement submission: department, payee,
 * cost center, flow type, amounts, attachments, related application forms, loan bills and
 * consumption records, plus a separate set of temporary application and loan values with a loaded
 * flag. Apart from toString it has no logic. Every getter returns the stored reference and every
 * setter replaces it, so callers share and may mutate the same collections and array. The loaded
 * flag is transient, so a bean restored from serialized form reports it as false until a caller
 * sets it again.
 */
package com.pingan.caiku.main.fragment.reimbursement.start;

import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.HHRelatedApplyFormBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Java serialization writes every non-transient field, so serializing this bean succeeds only if
 * the stored map and list instances, and the HHRelatedApplyFormBean and ConsumeBean values inside
 * them, are serializable too.
 */
public class SubmitReimbursementBean implements Serializable {

    //保存到草稿
    private boolean mIsServerDraft;

    //经办渠道
    private String mOperationOrbit = "1";

    //关联申请单或者借款
    private LinkedHashMap<String, HHRelatedApplyFormBean> mRelatedApplyFormMap;
    /**
     * Holds loan bill numbers as plain strings; nothing here ties them to the loan amount field,
     * so callers must keep the two in step.
     */
    private ArrayList<String> mLoanBillList;//借款编号

    //借款金额
    private double mLoanBillAmount;
    //部门id
    private String mDeptId;
    //部门名称
    private String mDeptName;
    //报销编号
    private String mExpenseNo;
    //费用合计
    private String mExpenseAmount;
    //费用说明
    private String mExpenseContent;
    // 凭证列表
    private String[] mAttachmentIds;
    //流程类型
    private String mFlowTypeId;
    //流程类型分组id
    private String mFlowTypeCategaryId;
    //流程类型名称
    private String mFlowTypeDesc;
    //收款单位
    private String mPayeeDesc;
    /**
     * The payee fields are independent strings with no validation, and each stays null until its
     * own setter runs.
     */
    private String mPayeeName;
    private String mPayeeNo;
    //详细的申请单
    private Map<String, ConsumeBean> mComsumeRecords;
    /**
     * Amount kept as text, like the expense total, so no parsing or rounding happens here, unlike
     * the double and Double amount fields.
     */
    private String mSpendAmount;
    //报销流水单线上报销
    private String mSubmitCanal;
    private String mTapproveFlowDefineId;

    //临时保存的相关的申请单和借款单
    private Map<String, String> mTempRecordMap;
    //相关的申请单是否已经被读取
    private transient boolean mIsTempRecordLoaded = false;

    /**
     * Temporary application and loan number lists are kept apart from the submitted loan list
     * above, so filling one set never changes the other.
     */
    private ArrayList<String> mTempApplicationList;
    private ArrayList<String> mTempLoanList;

    private String mTempApplicationSubjects;
    /**
     * Boxed Double, unlike the primitive amounts, so null means never set rather than zero;
     * unboxing a null value into a double throws NullPointerException.
     */
    private Double mTempExpenseAmount;
    private Double mTempLoanBillAmount;

    //填报金额
    private double mFillInAmount;

    /**
     * Cost center id, name and number are set separately, and no setter here keeps them consistent
     * with one another.
     */
    private String mCostCenterId;
    private String mCostCenterName;

    private String mCostCenterNo;

    public String getCostCenterName() {
        return mCostCenterName;
    }

    public void setCostCenterName(String costCenterName) {
        mCostCenterName = costCenterName;
    }

    /**
     * Returns 0.0 until setFillInAmount runs, because a primitive double field starts at zero.
     */
    public double getFillInAmount() {
        return mFillInAmount;
    }

    public void setFillInAmount(double fillInAmount) {
        mFillInAmount = fillInAmount;
    }

    public String getCostCenterNo() {
        return mCostCenterNo;
    }

    public void setCostCenterNo(String costCenterNo) {
        mCostCenterNo = costCenterNo;
    }

    public String getCostCenterId() {
        return mCostCenterId;
    }

    public void setCostCenterId(String costCenterId) {
        mCostCenterId = costCenterId;
    }

    /**
     * False on a new bean, since the boolean field has no initializer.
     */
    public boolean isServerDraft() {
        return mIsServerDraft;
    }

    public void setServerDraft(boolean serverDraft) {
        mIsServerDraft = serverDraft;
    }

    /**
     * Returns "1" for a new bean because of the field initializer, until setOperationOrbit
     * replaces it, possibly with null.
     */
    public String getOperationOrbit() {
        return mOperationOrbit;
    }

    public void setOperationOrbit(String operationOrbit) {
        mOperationOrbit = operationOrbit;
    }

    /**
     * Returns the live map, not a copy. LinkedHashMap iterates in insertion order, and putting an
     * existing key again replaces its value but keeps its original position.
     */
    public LinkedHashMap<String, HHRelatedApplyFormBean> getRelatedApplyFormMap() {
        return mRelatedApplyFormMap;
    }

    public void setRelatedApplyFormMap(LinkedHashMap<String, HHRelatedApplyFormBean> relatedApplyFormMap) {
        mRelatedApplyFormMap = relatedApplyFormMap;
    }

    public ArrayList<String> getLoanBillList() {
        return mLoanBillList;
    }

    public void setLoanBillList(ArrayList<String> loanBillList) {
        mLoanBillList = loanBillList;
    }

    /**
     * Primitive, so it reads 0.0 both when never set and when truly zero, unlike the boxed
     * temporary loan amount.
     */
    public double getLoanBillAmount() {
        return mLoanBillAmount;
    }

    public void setLoanBillAmount(double loanBillAmount) {
        mLoanBillAmount = loanBillAmount;
    }

    public String getDeptId() {
        return mDeptId;
    }

    public void setDeptId(String deptId) {
        mDeptId = deptId;
    }

    public String getDeptName() {
        return mDeptName;
    }

    public void setDeptName(String deptName) {
        mDeptName = deptName;
    }

    public String getExpenseNo() {
        return mExpenseNo;
    }

    public void setExpenseNo(String expenseNo) {
        mExpenseNo = expenseNo;
    }

    public String getExpenseAmount() {
        return mExpenseAmount;
    }

    public void setExpenseAmount(String expenseAmount) {
        mExpenseAmount = expenseAmount;
    }

    public String getExpenseContent() {
        return mExpenseContent;
    }

    public void setExpenseContent(String expenseContent) {
        mExpenseContent = expenseContent;
    }

    /**
     * Returns the same array the setter stored, so writing into it changes the bean; null when
     * never set.
     */
    public String[] getAttachmentIds() {
        return mAttachmentIds;
    }

    public void setAttachmentIds(String[] attachmentIds) {
        mAttachmentIds = attachmentIds;
    }

    public String getFlowTypeId() {
        return mFlowTypeId;
    }

    public void setFlowTypeId(String flowTypeId) {
        mFlowTypeId = flowTypeId;
    }

    public String getFlowTypeCategaryId() {
        return mFlowTypeCategaryId;
    }

    public void setFlowTypeCategaryId(String flowTypeCategaryId) {
        mFlowTypeCategaryId = flowTypeCategaryId;
    }

    public String getFlowTypeDesc() {
        return mFlowTypeDesc;
    }

    public void setFlowTypeDesc(String flowTypeDesc) {
        mFlowTypeDesc = flowTypeDesc;
    }

    public String getPayeeDesc() {
        return mPayeeDesc;
    }

    public void setPayeeDesc(String payeeDesc) {
        mPayeeDesc = payeeDesc;
    }

    public String getPayeeName() {
        return mPayeeName;
    }

    public void setPayeeName(String payeeName) {
        mPayeeName = payeeName;
    }

    public String getPayeeNo() {
        return mPayeeNo;
    }

    public void setPayeeNo(String payeeNo) {
        mPayeeNo = payeeNo;
    }

    /**
     * Declared only as Map, so iteration order depends on the implementation the caller passes to
     * the setter.
     */
    public Map<String, ConsumeBean> getComsumeRecords() {
        return mComsumeRecords;
    }

    public void setComsumeRecords(Map<String, ConsumeBean> comsumeRecords) {
        mComsumeRecords = comsumeRecords;
    }

    public String getSpendAmount() {
        return mSpendAmount;
    }

    public void setSpendAmount(String spendAmount) {
        mSpendAmount = spendAmount;
    }

    public String getSubmitCanal() {
        return mSubmitCanal;
    }

    public void setSubmitCanal(String submitCanal) {
        mSubmitCanal = submitCanal;
    }

    public String getTapproveFlowDefineId() {
        return mTapproveFlowDefineId;
    }

    public void setTapproveFlowDefineId(String tapproveFlowDefineId) {
        mTapproveFlowDefineId = tapproveFlowDefineId;
    }

    public Map<String, String> getTempRecordMap() {
        return mTempRecordMap;
    }

    public void setTempRecordMap(Map<String, String> tempRecordMap) {
        mTempRecordMap = tempRecordMap;
    }

    /**
     * Only setTempRecordLoaded changes this flag; assigning the temporary map or lists does not
     * set it.
     */
    public boolean isTempRecordLoaded() {
        return mIsTempRecordLoaded;
    }

    public void setTempRecordLoaded(boolean tempRecordLoaded) {
        mIsTempRecordLoaded = tempRecordLoaded;
    }

    public ArrayList<String> getTempApplicationList() {
        return mTempApplicationList;
    }

    public void setTempApplicationList(ArrayList<String> tempApplicationList) {
        mTempApplicationList = tempApplicationList;
    }

    public ArrayList<String> getTempLoanList() {
        return mTempLoanList;
    }

    public void setTempLoanList(ArrayList<String> tempLoanList) {
        mTempLoanList = tempLoanList;
    }

    public String getTempApplicationSubjects() {
        return mTempApplicationSubjects;
    }

    public void setTempApplicationSubjects(String tempApplicationSubjects) {
        mTempApplicationSubjects = tempApplicationSubjects;
    }

    public Double getTempExpenseAmount() {
        return mTempExpenseAmount;
    }

    /**
     * Accepts null, which puts the value back into the unset state that getTempExpenseAmount
     * reports as null.
     */
    public void setTempExpenseAmount(Double tempExpenseAmount) {
        mTempExpenseAmount = tempExpenseAmount;
    }

    public Double getTempLoanBillAmount() {
        return mTempLoanBillAmount;
    }

    public void setTempLoanBillAmount(Double tempLoanBillAmount) {
        mTempLoanBillAmount = tempLoanBillAmount;
    }

    /**
     * Strings are wrapped in single quotes, while numbers, booleans, maps and lists are printed
     * bare. The array goes through Arrays.toString, so its elements appear instead of an identity
     * hash, and a null array prints as null. Nested maps and lists use their own toString, so the
     * output grows with the number of records.
     */
    @Override
    public String toString() {
        return "SubmitReimbursementBean{" + "mIsServerDraft=" + mIsServerDraft + ", " +
                "mOperationOrbit='" + mOperationOrbit + '\'' + ", mRelatedApplyFormMap=" +
                mRelatedApplyFormMap + ", mLoanBillList=" + mLoanBillList + ", " +
                "mLoanBillAmount=" + mLoanBillAmount + ", mDeptId='" + mDeptId + '\'' + ", " +
                "mDeptName='" + mDeptName + '\'' + ", mExpenseNo='" + mExpenseNo + '\''
                + ", mExpenseAmount='" + mExpenseAmount + '\'' + ", mExpenseContent='" +
                mExpenseContent + '\'' + ", mAttachmentIds=" + Arrays.toString(mAttachmentIds) +
                ", " + "mFlowTypeId='" + mFlowTypeId + '\'' + ", mFlowTypeCategaryId='" +
                mFlowTypeCategaryId + '\'' + ", mFlowTypeDesc='" + mFlowTypeDesc + '\'' + ", " +
                "mPayeeDesc='" + mPayeeDesc + '\'' + ", mPayeeName='" + mPayeeName + '\'' + ", "
                + "mPayeeNo='" + mPayeeNo + '\'' + ", mComsumeRecords=" + mComsumeRecords + ", " +
                "mSpendAmount='" + mSpendAmount + '\'' + ", mSubmitCanal='" + mSubmitCanal + '\''
                + ", mTapproveFlowDefineId='" + mTapproveFlowDefineId + '\'' + ", " +
                "mTempRecordMap=" + mTempRecordMap + ", mIsTempRecordLoaded=" +
                mIsTempRecordLoaded + ", mTempApplicationList=" + mTempApplicationList + ", " +
                "mTempLoanList=" + mTempLoanList + ", mTempApplicationSubjects='" +
                mTempApplicationSubjects + '\'' + ", mTempExpenseAmount=" + mTempExpenseAmount +
                ", " + "mTempLoanBillAmount=" + mTempLoanBillAmount + ", mCostCenterId='" +
                mCostCenterId + '\'' + ", mCostCenterName='" + mCostCenterName + '\'' + ", " +
                "mCostCenterNo='" + mCostCenterNo + '\'' + '}';
    }
}
