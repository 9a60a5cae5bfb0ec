/*
 * The model contract the presenter calls to start the consumption-record request and get the
 * result through an HttpUtil listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import com.pingan.caiku.common.base.BaseModel;
import com.pingan.caiku.common.net.HttpUtil;

public interface IConsumeRecordModel extends BaseModel {
    void getConsumeRecords(String flowTypeId, String expenseNo, HttpUtil.SimpleOnHttpStatusListener listener);
}
