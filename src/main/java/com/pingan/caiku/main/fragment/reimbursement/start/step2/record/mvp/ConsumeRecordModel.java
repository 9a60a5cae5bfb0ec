/*
 * Starts the request by handing a ConsumeRecordTask, built from both ids, to HttpUtil, which
 * reports the outcome to the listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import com.pingan.caiku.common.net.HttpUtil;

public class ConsumeRecordModel implements IConsumeRecordModel {

    @Override
    public void getConsumeRecords(String flowTypeId, String expenseNo, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ConsumeRecordTask(flowTypeId, expenseNo), listener);
    }
}
