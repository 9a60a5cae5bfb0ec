/*
 * Describes the bound-account lookup as a POST to a relative path that carries one form parameter.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaobind;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class YiqianbaobindTask extends Task {
    private String mid;


    @Override
    public String initUrl() {
        return "passengerTicket/getFcsCapsAccountMapInfo";
    }

    public YiqianbaobindTask(String mid) {
        this.mid = mid;
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // The value held as mid is sent under the key umid.
        params.put("umid",mid);
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
