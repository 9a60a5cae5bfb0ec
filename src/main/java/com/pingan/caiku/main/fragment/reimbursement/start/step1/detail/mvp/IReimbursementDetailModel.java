/*
 * Contract for fetching a reimbursement detail asynchronously and reporting through an HTTP status
 * listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp;

import com.pingan.caiku.common.net.HttpUtil;

public interface IReimbursementDetailModel {
    void getReimbursementDetail(String approveInfoId, String expense, String expenseNo, HttpUtil.SimpleOnHttpStatusListener listener);
}
