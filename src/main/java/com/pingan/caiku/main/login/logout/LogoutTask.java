/*
 * Describes the logout request: a POST to the relative path fcsLogin/outLogin, with null returned
 * for its parameters.
 */
package com.pingan.caiku.main.login.logout;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class LogoutTask extends Task {
    @Override
    public String initUrl() {
        return "fcsLogin/outLogin";
    }

    @Override
    public RequestParams initParams() {
        return null;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
