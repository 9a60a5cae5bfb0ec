/*
 * Serializable holder for one reimbursement detail as parsed from JSON, with each field mapped by
 * its JsonProperty key. Most members are plain accessors. The loan-number and application-number
 * fields arrive as comma-separated strings, which getLoanList and getApplicationList split into
 * lists that skip empty entries. The attached-file list is flattened by getAttachmentIds into an
 * array of file ids. The presenter receives an instance from
 * DataReimbursementBusiness.parseReimbursementDetail and passes it on to the view.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.common.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  Reimbursement Detail Bean
 */
public class ReimbursementDetailBean implements Serializable {
    private static final String TAG = "ReimbursementDetailBean";

    @JsonProperty("costCenterNo")
    private String mCostCenterNo;
    @JsonProperty("costCenterName")
    private String mCostCenterName;
    @JsonProperty("costCenterId")
    private String mCostCenterId;
    @JsonProperty("payeeNo")
    private String mPayeeNo;
    @JsonProperty("payeeName")
    private String mPayeeName;
    @JsonProperty("deptId")
    private String mDeptId;
    @JsonProperty("deptName")
    private String mDeptName;
    @JsonProperty("expenseNo")
    private String mExpenseNo;              /* 单据号 */
    @JsonProperty(value = "expenseNoShort")
    private String mExpenseNoShort;
    @JsonProperty( "expenseSubject")
    private String mExpenseSubject;         /* 费用科目 */
    @JsonProperty( "remainUnLoanAmount")
    private Double mRemainUnLoanAmount;
    @JsonProperty( "applicationSubjects")
    private String mApplicationSubjects;
    @JsonProperty( "expenseTravelId")
    private String mExpenseTravelId;
    @JsonProperty( "expenseAmount")
    private Double mExpenseAmount;
    @JsonProperty( "expenseContent")
    private String mExpenseContent;
    /**
     * Bound to the JSON key paymentType even though the field and its accessors are called
     * expense.
     */
    @JsonProperty( "paymentType")
    private String mExpense;
    /**
     * The JSON key flowType fills mFlowTypeId, and the key typeName fills mFlowTypeName.
     */
    @JsonProperty( "flowType")
    private String mFlowTypeId;
    @JsonProperty( "typeName")
    private String mFlowTypeName;
    @JsonProperty( "expenseCategoryId")
    private String mExpenseCategoryId;
    @JsonProperty( "applicationNos")
    private String mApplicationNos;
    /**
     * Filled from the JSON key loanIds, and holds a comma-separated string that getLoanList
     * splits.
     */
    @JsonProperty( "loanIds")
    private String mLoanNos;
    @JsonProperty( "recordIds")
    private String mRecordIds;
    /**
     * Starts at 0.0 so getFillInAmount returns zero rather than null when the JSON omits
     * fillInAmount, unless a null is set explicitly.
     */
    @JsonProperty( "fillInAmount")
    private Double mFillInAmount = 0.0;
    @JsonProperty( "expenseFilesList")
    private List<FileInfoData> mFileInfoDatas;


    public String getCostCenterNo() {
        return mCostCenterNo;
    }

    public void setCostCenterNo(String costCenterNo) {
        mCostCenterNo = costCenterNo;
    }

    public String getCostCenterName() {
        return mCostCenterName;
    }

    public void setCostCenterName(String costCenterName) {
        mCostCenterName = costCenterName;
    }

    public String getCostCenterId() {
        return mCostCenterId;
    }

    /**
     * Sets the value returned by getCostCenterId.
     */
    public void setmCostCenterId(String costCenterId) {
        mCostCenterId = costCenterId;
    }

    public String getPayeeNo() {
        return mPayeeNo;
    }

    public void setPayeeNo(String payeeNo) {
        mPayeeNo = payeeNo;
    }

    public String getPayeeName() {
        return mPayeeName;
    }

    public void setPayeeName(String payeeName) {
        mPayeeName = payeeName;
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

    public String getExpenseNoShort() {
        return mExpenseNoShort;
    }

    public void setExpenseNoShort(String expenseNoShort) {
        mExpenseNoShort = expenseNoShort;
    }

    public String getExpenseSubject() {
        return mExpenseSubject;
    }

    public void setExpenseSubject(String expenseSubject) {
        mExpenseSubject = expenseSubject;
    }

    public Double getRemainUnLoanAmount() {
        return mRemainUnLoanAmount;
    }

    public void setRemainUnLoanAmount(Double remainUnLoanAmount) {
        mRemainUnLoanAmount = remainUnLoanAmount;
    }

    public String getApplicationSubjects() {
        return mApplicationSubjects;
    }

    public void setApplicationSubjects(String applicationSubjects) {
        mApplicationSubjects = applicationSubjects;
    }

    public String getExpenseTravelId() {
        return mExpenseTravelId;
    }

    public void setExpenseTravelId(String expenseTravelId) {
        mExpenseTravelId = expenseTravelId;
    }

    public Double getExpenseAmount() {
        return mExpenseAmount;
    }

    public void setExpenseAmount(Double expenseAmount) {
        mExpenseAmount = expenseAmount;
    }

    public String getExpenseContent() {
        return mExpenseContent;
    }

    public void setExpenseContent(String expenseContent) {
        mExpenseContent = expenseContent;
    }

    public String getExpense() {
        return mExpense;
    }

    public void setExpense(String expense) {
        mExpense = expense;
    }

    public String getFlowTypeId() {
        return mFlowTypeId;
    }

    public void setFlowTypeId(String flowTypeId) {
        mFlowTypeId = flowTypeId;
    }

    public String getFlowTypeName() {
        return mFlowTypeName;
    }

    public void setFlowTypeName(String flowTypeName) {
        mFlowTypeName = flowTypeName;
    }

    public String getExpenseCategoryId() {
        return mExpenseCategoryId;
    }

    public void setExpenseCategoryId(String expenseCategoryId) {
        mExpenseCategoryId = expenseCategoryId;
    }

    public String getApplicationNos() {
        return mApplicationNos;
    }

    /**
     * Splits mApplicationNos on commas and keeps each non-empty piece in its original order. It
     * returns null, not an empty list, when the field is null or empty or the split throws.
     * Callers must therefore handle null. A list with no elements is possible when every piece is
     * empty, for example ",,".
     */
    public ArrayList<String> getApplicationList() {
        ArrayList<String> applicationNos = null;
        if (mApplicationNos != null && !mApplicationNos.isEmpty()) {
            String[] apps = null;
            try {
                // The -1 limit keeps trailing empty pieces, so "A1,,A2," yields four pieces, two
                // of them empty. Util.isNullOrEmpty then filters those pieces out below.
                apps = mApplicationNos.split(",", -1);
            } catch (Exception e) {
                SimpleLogUtil.e(TAG, "", e);
            }
            if (apps != null) {
                applicationNos = new ArrayList<>(apps.length);
                for (String no : apps) {
                    if (!Util.isNullOrEmpty(no)) {
                        applicationNos.add(no);
                    }
                }
            }
        }

        // When split fails, the error is logged and apps stays null, so this returns null.
        return applicationNos;
    }

    public void setApplicationNos(String applicationNos) {
        mApplicationNos = applicationNos;
    }

    public String getLoanNos() {
        return mLoanNos;
    }

    /**
     * Same algorithm as getApplicationList applied to mLoanNos. For example, "L1,L2" gives [L1,
     * L2], while null or an empty string gives null.
     */
    public ArrayList<String> getLoanList() {
        ArrayList<String> loanNos = null;
        if (mLoanNos != null && !mLoanNos.isEmpty()) {
            String[] loans = null;
            try {
                loans = mLoanNos.split(",", -1);
            } catch (Exception e) {
                SimpleLogUtil.e(TAG, "", e);
            }
            if (loans != null) {
                loanNos = new ArrayList<>(loans.length);
                for (String no : loans) {
                    if (!Util.isNullOrEmpty(no)) {
                        loanNos.add(no);
                    }
                }
            }
        }
        return loanNos;
    }

    public void setLoanNos(String loanNos) {
        mLoanNos = loanNos;
    }

    public String getRecordIds() {
        return mRecordIds;
    }

    public void setRecordIds(String recordIds) {
        mRecordIds = recordIds;
    }

    public List<FileInfoData> getFileInfoDatas() {
        return mFileInfoDatas;
    }

    public void setFileInfoDatas(List<FileInfoData> fileInfoDatas) {
        mFileInfoDatas = fileInfoDatas;
    }

    public Double getFillInAmount() {
        return mFillInAmount;
    }

    public void setFillInAmount(Double fillInAmount) {
        mFillInAmount = fillInAmount;
    }

    /**
     * Never returns null. It returns an empty array when there are no files and otherwise one
     * entry per file, in list order. For example, two files give a length-2 array of their FILEID
     * values, and an entry is null where a file has no id.
     */
    public String[] getAttachmentIds() {
        String[] attachmentIds;
        if (mFileInfoDatas != null && !mFileInfoDatas.isEmpty()) {
            attachmentIds = new String[mFileInfoDatas.size()];
            for (int i = 0, LEN = attachmentIds.length; i < LEN; i++) {
                attachmentIds[i] = mFileInfoDatas.get(i).getFileId();
            }
        } else {
            attachmentIds = new String[0];
        }
        return attachmentIds;
    }

    /**
     * One attachment entry from expenseFilesList, read from the upper-case JSON keys FILEID and
     * FILENAME. It is Serializable so that the enclosing bean stays serializable.
     */
    static class FileInfoData implements Serializable {

        @JsonProperty("FILEID")
        private String mFileId;
        @JsonProperty("FILENAME")
        private String mFileName;

        public String getFileId() {
            return mFileId;
        }

        public void setFileId(String fileId) {
            mFileId = fileId;
        }

        public String getFileName() {
            return mFileName;
        }

        public void setFileName(String fileName) {
            mFileName = fileName;
        }
    }
}
