/*
 * Holds one approval-chain entry, mapped by Jackson from the upper-case JSON keys APPROVERS,
 * FLOWDESC and TAPPROVEFLOWDEFINEID onto three string fields that are read and written through
 * plain getters and setters. The class implements Serializable.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.submit;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HHApprovalChainBean implements Serializable {
    @JsonProperty("APPROVERS")
    private String mApprovalName;
    @JsonProperty("FLOWDESC")
    private String mFlowDesc;
    @JsonProperty("TAPPROVEFLOWDEFINEID")
    private String mTapproveFlowDefineId;

    /**
     * Jackson needs this no-argument constructor to create an instance before it fills the
     * annotated fields.
     */
    public HHApprovalChainBean() {
    }

    public String getApprovalName() {
        return mApprovalName;
    }

    public void setApprovalName(String approvalName) {
        mApprovalName = approvalName;
    }

    public String getFlowDesc() {
        return mFlowDesc;
    }

    public void setFlowDesc(String flowDesc) {
        mFlowDesc = flowDesc;
    }

    public String getTapproveFlowDefineId() {
        return mTapproveFlowDefineId;
    }

    public void setTapproveFlowDefineId(String tapproveFlowDefineId) {
        mTapproveFlowDefineId = tapproveFlowDefineId;
    }
}
