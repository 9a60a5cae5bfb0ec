/*
 * Describes the user-information request: a path relative to the base URL and no parameters. The
 * HTTP method is left to Task's default.
 */
package com.pingan.caiku.main.my.userinfo;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class UserInfoTask extends Task {
    @Override
    public String initUrl() {
        return "fcsLogin/getUserInfomation";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = null;

        return params;
    }

}
