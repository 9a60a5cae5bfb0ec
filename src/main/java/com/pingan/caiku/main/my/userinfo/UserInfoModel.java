/*
 * Starts the user-information request by handing a new UserInfoTask and the caller's listener to
 * HttpUtil.
 */
package com.pingan.caiku.main.my.userinfo;

import com.pingan.caiku.common.net.HttpUtil;

public class UserInfoModel implements IUserInfoModel {
    @Override
    public void getUserInfo(HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new UserInfoTask(), listener);
    }

}
