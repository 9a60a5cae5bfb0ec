/*
 * Starts an expense-type query by wrapping the requested Type in a ReimbursementTypeTask and
 * handing that task, with the listener, to HttpUtil.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp;

import com.pingan.caiku.common.net.HttpUtil;

public class ReimbursementTypeModel implements IReimbursementTypeModel {
    @Override
    public void queryReimbursementTypeData(Type type, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ReimbursementTypeTask(type), listener);
    }
}
