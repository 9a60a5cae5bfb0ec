/*
 * Turns each query into a request task and hands it to HttpUtil together with the caller's
 * listener, which receives the result. The model keeps no state of its own.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.search.SearchExpenseCenterTask;

public class ExpenseCenterModel implements IExPenseCenterModel{

    @Override
    public void queryExpenseCenter(String costCenterId,HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ExpenseCenterTask(costCenterId), listener);
    }

    @Override
    public void searchExpenseCenter(String keyword, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new SearchExpenseCenterTask(keyword), listener);
    }
}
