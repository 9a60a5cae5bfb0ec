/*
 * Describes the edit-detail request. The id goes out as the orderId parameter to the path
 * appConsumer/getOtherDetail, and the headers come from the base Task.
 */
package com.pingan.caiku.main.my.consume.start.edit;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

import java.util.Map;

public class ConsumeEditQueryTask extends Task {
    private String orderId;

    public ConsumeEditQueryTask(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        return params;
    }

    @Override
    public String initUrl() {
        return "appConsumer/getOtherDetail";
    }

    /**
     * Only delegates to the base class, so any header change belongs in Task.
     */
    @Override
    public Map<String, String> initHeader() {
        return super.initHeader();
    }
}
