package com.pingan.caiku.common.app;

import com.pingan.caiku.main.login.UserInfo;

/**
 * 当前登录用户(内存); 持久化见 UserUtil
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserInfo userInfo = new UserInfo();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 当前用户, 从不为null
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo == null ? new UserInfo() : userInfo;
    }
}
