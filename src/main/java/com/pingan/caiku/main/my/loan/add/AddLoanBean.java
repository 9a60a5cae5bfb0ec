/*
 * Carries the loan form for save and submit requests: amount and reason as text, image paths, an
 * id only when editing an existing loan, and a chain id that is set only just before submission.
 * Images are stored as the given list object.
 */
package com.pingan.caiku.main.my.loan.add;

import java.util.List;

class AddLoanBean {
    private String loanId;
    private String amount;
    private String reason;
    private List<String> images;
    private String chainId;

    AddLoanBean(String amount, String reason, List<String> images) {
        this.amount = amount;
        this.reason = reason;
        this.images = images;
    }

    String getAmount() {
        return amount;
    }

    void setAmount(String amount) {
        this.amount = amount;
    }

    String getReason() {
        return reason;
    }

    void setReason(String reason) {
        this.reason = reason;
    }

    List<String> getImages() {
        return images;
    }

    void setImages(List<String> images) {
        this.images = images;
    }

    String getChainId() {
        return chainId;
    }

    void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
}
