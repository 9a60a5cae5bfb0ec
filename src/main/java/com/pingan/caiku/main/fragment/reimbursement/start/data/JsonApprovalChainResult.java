/*
 * Response wrapper with a String payload. Its approveInfo JSON array is bound to the approval
 * chain list, which parseApprovalChains returns after reading the response with the shared object
 * mapper.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnonia.caiku.common.json.RespondResult;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.HHApprovalChainBean;

import java.util.List;

public class JsonApprovalChainResult  extends RespondResult<String> {

    @JsonProperty("approveInfo")
    private List<HHApprovalChainBean> mApprovalChains;

    public List<HHApprovalChainBean> getApprovalChains() {
        return mApprovalChains;
    }

    public void setApprovalChains(List<HHApprovalChainBean> approvalChains) {
        mApprovalChains = approvalChains;
    }
}
