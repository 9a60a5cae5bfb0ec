/*
 * Describes the access-token exchange request for the shared Task machinery: a POST to a relative
 * path with mid and token sent as form parameters.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaoAcc;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class ChangeAccessTokenTask extends Task {
    private String mid;
    private String token;

    @Override
    public String initUrl() {
        return "passengerTicket/caiKuTokenChangeAccessToken";
    }

    public ChangeAccessTokenTask(String token, String mid) {
        this.token = token;
        this.mid = mid;
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("mid", mid);
        params.put("token", token);
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
