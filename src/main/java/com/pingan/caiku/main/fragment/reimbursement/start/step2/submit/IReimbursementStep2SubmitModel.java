/*
 * Model side of the step-two submission: submit takes the consume records and a HttpUtil listener
 * that receives the request's outcome.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.submit;

import com.pingan.caiku.common.base.BaseModel;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;

import java.util.List;

public interface IReimbursementStep2SubmitModel extends BaseModel {

    void submit(List<ConsumeBean> recordList, HttpUtil.SimpleOnHttpStatusListener listener);

}
