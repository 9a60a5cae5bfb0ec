/*
 * Points the shared Task base at the relative URL consumer/appQueryUsedPayee and sends the request
 * with no parameters.
 */
package com.pingan.caiku.common.kit.payee.list;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class PayeeListTask extends Task{
    @Override
    public String initUrl() {
        return "consumer/appQueryUsedPayee";
    }

    @Override
    public RequestParams initParams() {
        return null;
    }
}
