/*
 * Declares a fetch of user info that reports through the listener.
 */
package com.pingan.caiku.main.my.userinfo;

import com.pingan.caiku.common.net.HttpUtil;

public interface IUserInfoModel {

    void getUserInfo(HttpUtil.SimpleOnHttpStatusListener listener);

}
