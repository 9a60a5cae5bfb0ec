/*
 * Holds one related apply form read from JSON, with Jackson mapping each upper-case key to a
 * field. It is Serializable so it can be passed on as a whole. The adapter uses the full number as
 * the selection key and shows the short number, subject and submit date in each row.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HHRelatedApplyFormBean implements Serializable {
    /**
     * Full application number, used as the adapter's selection key. If two rows share a number,
     * the first matching row is returned.
     */
    @JsonProperty("APPLICATION_NO")
    private String mApplyFormNo;
    @JsonProperty("APPLICATION_SHORT_NO")
    private String mApplyFormShortNo;
    @JsonProperty("APPLICATION_CONTENT")
    private String mApplyFormContent;
    @JsonProperty("APPLICATION_SUBJECT")
    private String mApplyFormSubject;
    /**
     * Filled from DATE_SUBMIT and shown as the row's date text.
     */
    @JsonProperty("DATE_SUBMIT")
    private String mDateDesc;

    public String getApplyFormNo() {
        return mApplyFormNo;
    }

    public void setApplyFormNo(String applyFormNo) {
        mApplyFormNo = applyFormNo;
    }

    public String getApplyFormShortNo() {
        return mApplyFormShortNo;
    }

    public void setApplyFormShortNo(String applyFormShortNo) {
        mApplyFormShortNo = applyFormShortNo;
    }

    public String getApplyFormContent() {
        return mApplyFormContent;
    }

    public void setApplyFormContent(String applyFormContent) {
        mApplyFormContent = applyFormContent;
    }

    public String getApplyFormSubject() {
        return mApplyFormSubject;
    }

    public void setApplyFormSubject(String applyFormSubject) {
        mApplyFormSubject = applyFormSubject;
    }

    public String getDateDesc() {
        return mDateDesc;
    }

    public void setDateDesc(String dateDesc) {
        mDateDesc = dateDesc;
    }
}
