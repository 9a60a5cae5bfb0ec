/*
 * Wraps the identifier, count and type in a ReimbursementTask and passes it with the caller's
 * listener to HttpUtil.setRequestTask.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import com.pingan.caiku.common.net.HttpUtil;

public class ReimbursementModel implements IReimbursementModel {
    @Override
    public void queryData(String mIdno, int num, Type type, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ReimbursementTask(mIdno,num,type),listener);
    }

}
