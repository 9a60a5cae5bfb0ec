/*
 * Declares the two cost-center requests, a list by parent id and a keyword search, each reporting
 * through the given listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

import com.pingan.caiku.common.net.HttpUtil;

public interface IExPenseCenterModel {

    void queryExpenseCenter(String costCenterId, HttpUtil.SimpleOnHttpStatusListener listener);

    void searchExpenseCenter(String keyword, HttpUtil.SimpleOnHttpStatusListener listener);

}
