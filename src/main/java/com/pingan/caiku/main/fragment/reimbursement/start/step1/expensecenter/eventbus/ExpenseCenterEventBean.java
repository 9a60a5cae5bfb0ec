/*
 * Carries a chosen cost center's name, number and id to EventBus subscribers; the search activity
 * builds one when a leaf row is picked. The constructor fills all three fields, and setters allow
 * later changes. The id's accessors keep the spelling consCenterId.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.eventbus;

public class ExpenseCenterEventBean {

    private String costCenterName;
    private String costCenterNo;
    private String consCenterId;

    /**
     * Argument order is name, number, id, matching the getCostCenterName, getCostCenterNo,
     * getCostCenterId order used by the search activity.
     */
    public ExpenseCenterEventBean(String costCenterName, String costCenterNo, String consCenterId) {
        this.costCenterName = costCenterName;
        this.costCenterNo = costCenterNo;
        this.consCenterId = consCenterId;
    }

    public void setCostCenterName(String costCenterName) {
        this.costCenterName = costCenterName;
    }

    public void setCostCenterNo(String costCenterNo) {
        this.costCenterNo = costCenterNo;
    }

    public String getCostCenterName() {
        return costCenterName;
    }

    public String getConsCenterId() {
        return consCenterId;
    }

    public void setConsCenterId(String consCenterId) {
        this.consCenterId = consCenterId;
    }

    public String getCostCenterNo() {
        return costCenterNo;
    }
}
