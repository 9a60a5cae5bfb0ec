/*
 * Builds the save-record request, a POST to appConsumer/saveRecord. The start and end times go out
 * as createDates and endDates, and the whole bean goes out as one JSON string in strData.
 */
package com.pingan.caiku.main.my.consume.start.submit;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class ConsumeSubmitTask extends Task {
    private ConsumeSubmitBean bean;
    private String createDates;
    private String endDates;

    public ConsumeSubmitTask(ConsumeSubmitBean consumeSubBean, String createDates, String endDates) {
        this.bean = consumeSubBean;
        this.createDates = createDates;
        this.endDates = endDates;
    }

    @Override
    public String initUrl() {
        return "appConsumer/saveRecord";
    }


    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("createDates", createDates);
        params.put("endDates", endDates);
        // fastjson serializes the bean through its getters, so the JSON keys follow the getter
        // names, and by default any field left null is left out.
        params.put("strData", JSON.toJSONString(bean));
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
