/*
 * Sends the logout request and reports its outcome to the given listener.
 */
package com.pingan.caiku.main.login.logout;

import com.pingan.caiku.common.net.HttpUtil;

public interface ILogoutModel {
    void logout(HttpUtil.SimpleOnHttpStatusListener mHttpStatusListener);
}
