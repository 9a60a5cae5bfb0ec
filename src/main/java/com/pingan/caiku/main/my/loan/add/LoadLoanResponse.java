/*
 * Data holder for a loaded loan, filled by fastjson from the response body in AddLoanPresenter.
 * loanInfo carries the loan's details and its attached files, and approveList carries the approval
 * steps. Every value, amounts and sequence numbers included, is kept as a String, so any
 * arithmetic or ordering needs explicit parsing.
 */
package com.pingan.caiku.main.my.loan.add;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Either field stays null when its key is absent from the JSON, because fastjson leaves unset
 * properties at their defaults.
 */
class LoadLoanResponse {

    /**
     * The single loan object; callers should check it for null before reading details.
     */
    private LoanInfoBean loanInfo;
    /**
     * Approval steps, kept in the order they appear in the JSON array.
     */
    private List<ApproveListBean> approveList;

    public LoanInfoBean getLoanInfo() {
        return loanInfo;
    }

    public void setLoanInfo(LoanInfoBean loanInfo) {
        this.loanInfo = loanInfo;
    }

    public List<ApproveListBean> getApproveList() {
        return approveList;
    }

    public void setApproveList(List<ApproveListBean> approveList) {
        this.approveList = approveList;
    }

    /**
     * One approval step. Each upper-case field has a same-named getter and setter, which fastjson
     * uses to bind properties, so renaming a field or accessor can change which JSON key it reads.
     */
    public static class ApproveListBean {

        private String ID_TAPPROVE_FLOW_TYPE;
        private String APPROVENAME;
        private String ID_FLOW_DEFINE;
        private String APPROVER;
        private String ID_TBRANCH;
        private String ID_TAPPROVE_FLOW_DEFINE;
        /**
         * Held as text, so sorting steps by this value needs numeric parsing first; as strings
         * "10" sorts before "9".
         */
        private String SEQNO;
        private String AUDITLIST;

        public String getID_TAPPROVE_FLOW_TYPE() {
            return ID_TAPPROVE_FLOW_TYPE;
        }

        public void setID_TAPPROVE_FLOW_TYPE(String ID_TAPPROVE_FLOW_TYPE) {
            this.ID_TAPPROVE_FLOW_TYPE = ID_TAPPROVE_FLOW_TYPE;
        }

        public String getAPPROVENAME() {
            return APPROVENAME;
        }

        public void setAPPROVENAME(String APPROVENAME) {
            this.APPROVENAME = APPROVENAME;
        }

        public String getID_FLOW_DEFINE() {
            return ID_FLOW_DEFINE;
        }

        public void setID_FLOW_DEFINE(String ID_FLOW_DEFINE) {
            this.ID_FLOW_DEFINE = ID_FLOW_DEFINE;
        }

        public String getAPPROVER() {
            return APPROVER;
        }

        public void setAPPROVER(String APPROVER) {
            this.APPROVER = APPROVER;
        }

        public String getID_TBRANCH() {
            return ID_TBRANCH;
        }

        public void setID_TBRANCH(String ID_TBRANCH) {
            this.ID_TBRANCH = ID_TBRANCH;
        }

        public String getID_TAPPROVE_FLOW_DEFINE() {
            return ID_TAPPROVE_FLOW_DEFINE;
        }

        public void setID_TAPPROVE_FLOW_DEFINE(String ID_TAPPROVE_FLOW_DEFINE) {
            this.ID_TAPPROVE_FLOW_DEFINE = ID_TAPPROVE_FLOW_DEFINE;
        }

        public String getSEQNO() {
            return SEQNO;
        }

        public void setSEQNO(String SEQNO) {
            this.SEQNO = SEQNO;
        }

        public String getAUDITLIST() {
            return AUDITLIST;
        }

        public void setAUDITLIST(String AUDITLIST) {
            this.AUDITLIST = AUDITLIST;
        }
    }

    /**
     * The loan's own details. Values are bound by property name through the getters and setters,
     * so these names must keep matching the response keys.
     */
    public static class LoanInfoBean {

        private String dateCreated;

        private String approveCourse;

        private String tapproveInfoId;

        /**
         * Text form of the amount; convert it before comparing or summing.
         */
        private String loanAmount;

        private String loanName;

        private String loanNo;

        /**
         * LoanUtils.formatImages collects each entry's id from this list into a list of strings.
         */
        private List<FilesListBean> filesList;

        private String status;

        private String loanUm;

        private String loanReason;

        private String loanStatus;

        private String loanOperateName;

        private String shortLoanNo;

        /**
         * The accessors are in a different order from the fields, which is harmless because
         * fastjson matches by name, not position.
         */
        public String getLoanReason() {
            return loanReason;
        }

        public void setLoanReason(String loanReason) {
            this.loanReason = loanReason;
        }

        public String getLoanUm() {
            return loanUm;
        }

        public void setLoanUm(String loanUm) {
            this.loanUm = loanUm;
        }

        public String getShortLoanNo() {
            return shortLoanNo;
        }

        public void setShortLoanNo(String shortLoanNo) {
            this.shortLoanNo = shortLoanNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLoanStatus() {
            return loanStatus;
        }

        public void setLoanStatus(String loanStatus) {
            this.loanStatus = loanStatus;
        }

        public String getLoanNo() {
            return loanNo;
        }

        public void setLoanNo(String loanNo) {
            this.loanNo = loanNo;
        }

        public String getApproveCourse() {
            return approveCourse;
        }

        public void setApproveCourse(String approveCourse) {
            this.approveCourse = approveCourse;
        }

        public String getTapproveInfoId() {
            return tapproveInfoId;
        }

        public void setTapproveInfoId(String tapproveInfoId) {
            this.tapproveInfoId = tapproveInfoId;
        }

        public String getLoanName() {
            return loanName;
        }

        public void setLoanName(String loanName) {
            this.loanName = loanName;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getLoanOperateName() {
            return loanOperateName;
        }

        public void setLoanOperateName(String loanOperateName) {
            this.loanOperateName = loanOperateName;
        }

        public List<FilesListBean> getFilesList() {
            return filesList;
        }

        public void setFilesList(List<FilesListBean> filesList) {
            this.filesList = filesList;
        }
    }

    /**
     * An attached file. The JSONField annotations bind the upper-case keys FILEID and FILENAME to
     * the Java fields id and name, so those Java names can change without affecting the JSON
     * mapping.
     */
    public static class FilesListBean {

        @JSONField(name = "FILEID")
        private String id;

        @JSONField(name = "FILENAME")
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
