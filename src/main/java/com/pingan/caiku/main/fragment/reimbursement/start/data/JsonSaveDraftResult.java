/*
 * Response wrapper for saving a draft: a String payload plus the applyList JSON array, which is
 * bound to a list of related application forms.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnonia.caiku.common.json.RespondResult;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.HHRelatedApplyFormBean;

import java.util.List;

public class JsonSaveDraftResult extends RespondResult<String> {

    @JsonProperty("applyList")
    private List<HHRelatedApplyFormBean> mRelatedApplyForms;

    public List<HHRelatedApplyFormBean> getRelatedApplyForms() {
        return mRelatedApplyForms;
    }

    public void setRelatedApplyForms(List<HHRelatedApplyFormBean> relatedApplyForms) {
        mRelatedApplyForms = relatedApplyForms;
    }
}
