/*
 * Sends the logout request by handing a new LogoutTask and the caller's listener to HttpUtil.
 */
package com.pingan.caiku.main.login.logout;

import com.pingan.caiku.common.net.HttpUtil;

public class LogoutModel implements ILogoutModel {
    @Override
    public void logout(HttpUtil.SimpleOnHttpStatusListener mHttpStatusListener) {
        LogoutTask task = new LogoutTask();
        HttpUtil.setRequestTask(task, mHttpStatusListener);
    }
}
