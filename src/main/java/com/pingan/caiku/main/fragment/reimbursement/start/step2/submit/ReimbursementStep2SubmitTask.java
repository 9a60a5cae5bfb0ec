/*
 * Request task for submitting consume records. It supplies the endpoint, parameters and HTTP
 * method through the three init overrides, which here give a null URL, an empty RequestParams and
 * POST.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.submit;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;

import java.util.List;

/**
 * 提交消费记录 Task
 */

public class ReimbursementStep2SubmitTask extends Task {

    public ReimbursementStep2SubmitTask(List<ConsumeBean> recordList) {
        super();
    }

    @Override
    public String initUrl() {
        return null;
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
