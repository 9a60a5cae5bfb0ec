/*
 * Builds the request for consumer/appSearchPayees. The search key is sent as a payeeName
 * parameter.
 */
package com.pingan.caiku.common.kit.payee.search;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class PayeeSearchTask extends Task {
    private String queryKey;

    PayeeSearchTask(String key) {
        queryKey = key;
    }

    @Override
    public String initUrl() {
        return "consumer/appSearchPayees";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // The key is sent exactly as typed, with no trimming.
        params.add("payeeName", queryKey);
        return params;
    }
}
