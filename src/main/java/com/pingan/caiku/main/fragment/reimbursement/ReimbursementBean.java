/*
 * Holds one reimbursement record as twenty-two string fields and lets it travel inside an Android
 * Parcel. ReimbursementPresenter fills lists of these beans from a JSON array through the
 * no-argument constructor and setters. writeToParcel and the Parcel constructor serialize and
 * rebuild every field in one fixed order. CREATOR ties the two together so the platform can
 * rebuild beans, singly or as arrays, from a parcel. Apart from parceling, the class only stores
 * and returns values and checks or converts nothing.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String with no default, so any value missing from the JSON or never set stays
 * null, and null survives a parcel round trip as null.
 */
public class ReimbursementBean implements Parcelable {

    private String expenseTravelId;
    private String expenseNo;
    private String expenseSubject;
    private String expenseContent;
    private String expenseStatus;
    private String payeeNo;
    private String payeeName;
    private String payeeAccount;
    private String idTapproveInfo;
    private String flowType;
    private String flowTypeDesc;
    private String dateSubmit;
    private String deptId;
    private String deptName;
    /**
     * Both amounts are kept as text exactly as received; nothing here parses or formats them, so
     * callers doing arithmetic must parse them themselves.
     */
    private String spendAmount;
    private String expenseAmount;
    /**
     * These values are stored as single strings; the class does not split or validate them.
     */
    private String recordIds;
    private String submitCanal;
    private String entId;
    private String tapproveFlowDefineId;
    private String applicationNos;
    /**
     * This field is written and read last in the parcel, after applicationNos.
     */
    private String expenseNoStr;


    public String getExpenseNoStr() {
        return expenseNoStr;
    }

    public void setExpenseNoStr(String expenseNoStr) {
        this.expenseNoStr = expenseNoStr;
    }



    /**
     * Android looks up this public static final field by the name CREATOR when it unparcels a
     * ReimbursementBean, so renaming or removing it breaks rebuilding the bean from a Parcel.
     */
    public static final Creator<ReimbursementBean> CREATOR = new Creator<ReimbursementBean>() {
        @Override
        public ReimbursementBean createFromParcel(Parcel in) {
            return new ReimbursementBean(in);
        }

        @Override
        public ReimbursementBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return new ReimbursementBean[size];
        }
    };

    /**
     * JSON.parseArray in ReimbursementPresenter needs this no-argument constructor to create each
     * bean before setting its fields from matching JSON keys.
     */
    public ReimbursementBean() {
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them. A parcel carries no
     * field names, so moving, adding or dropping a read without the same change to the writes
     * shifts every later value into the wrong field.
     */
    protected ReimbursementBean(Parcel in) {
        expenseTravelId = in.readString();
        expenseNo = in.readString();
        expenseSubject = in.readString();
        expenseContent = in.readString();
        expenseStatus = in.readString();
        payeeNo = in.readString();
        payeeName = in.readString();
        payeeAccount = in.readString();
        idTapproveInfo = in.readString();
        flowType = in.readString();
        flowTypeDesc = in.readString();
        dateSubmit = in.readString();
        deptId = in.readString();
        deptName = in.readString();
        spendAmount = in.readString();
        expenseAmount = in.readString();
        recordIds = in.readString();
        submitCanal = in.readString();
        entId = in.readString();
        tapproveFlowDefineId = in.readString();
        applicationNos = in.readString();
        expenseNoStr = in.readString();
    }

    public String getExpenseTravelId() {
        return expenseTravelId;
    }

    public void setExpenseTravelId(String expenseTravelId) {
        this.expenseTravelId = expenseTravelId;
    }

    public String getExpenseNo() {
        return expenseNo;
    }

    public void setExpenseNo(String expenseNo) {
        this.expenseNo = expenseNo;
    }

    public String getExpenseSubject() {
        return expenseSubject;
    }

    public void setExpenseSubject(String expenseSubject) {
        this.expenseSubject = expenseSubject;
    }

    public String getExpenseContent() {
        return expenseContent;
    }

    public void setExpenseContent(String expenseContent) {
        this.expenseContent = expenseContent;
    }

    public String getExpenseStatus() {
        return expenseStatus;
    }

    public void setExpenseStatus(String expenseStatus) {
        this.expenseStatus = expenseStatus;
    }

    public String getPayeeNo() {
        return payeeNo;
    }

    public void setPayeeNo(String payeeNo) {
        this.payeeNo = payeeNo;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getIdTapproveInfo() {
        return idTapproveInfo;
    }

    public void setIdTapproveInfo(String idTapproveInfo) {
        this.idTapproveInfo = idTapproveInfo;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getFlowTypeDesc() {
        return flowTypeDesc;
    }

    public void setFlowTypeDesc(String flowTypeDesc) {
        this.flowTypeDesc = flowTypeDesc;
    }

    public String getDateSubmit() {
        return dateSubmit;
    }

    public void setDateSubmit(String dateSubmit) {
        this.dateSubmit = dateSubmit;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSpendAmount() {
        return spendAmount;
    }

    public void setSpendAmount(String spendAmount) {
        this.spendAmount = spendAmount;
    }

    public String getExpenseAmount() {
        return expenseAmount;
    }

    public void setExpenseAmount(String expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public String getRecordIds() {
        return recordIds;
    }

    public void setRecordIds(String recordIds) {
        this.recordIds = recordIds;
    }

    public String getSubmitCanal() {
        return submitCanal;
    }

    public void setSubmitCanal(String submitCanal) {
        this.submitCanal = submitCanal;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getTapproveFlowDefineId() {
        return tapproveFlowDefineId;
    }

    public void setTapproveFlowDefineId(String tapproveFlowDefineId) {
        this.tapproveFlowDefineId = tapproveFlowDefineId;
    }

    public String getApplicationNos() {
        return applicationNos;
    }

    public void setApplicationNos(String applicationNos) {
        this.applicationNos = applicationNos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-two writes, one per field, in the same order the Parcel constructor reads them.
        dest.writeString(expenseTravelId);
        dest.writeString(expenseNo);
        dest.writeString(expenseSubject);
        dest.writeString(expenseContent);
        dest.writeString(expenseStatus);
        dest.writeString(payeeNo);
        dest.writeString(payeeName);
        dest.writeString(payeeAccount);
        dest.writeString(idTapproveInfo);
        dest.writeString(flowType);
        dest.writeString(flowTypeDesc);
        dest.writeString(dateSubmit);
        dest.writeString(deptId);
        dest.writeString(deptName);
        dest.writeString(spendAmount);
        dest.writeString(expenseAmount);
        dest.writeString(recordIds);
        dest.writeString(submitCanal);
        dest.writeString(entId);
        dest.writeString(tapproveFlowDefineId);
        dest.writeString(applicationNos);
        dest.writeString(expenseNoStr);
    }
}
