package com.pingan.caiku.main.my.userinfo.checkpwd;

import com.pingan.caiku.common.net.HttpUtil;

public class CheckPasswordModel {

    public void checkPassword(String password, Type type, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new CheckPasswordTask(password, type), listener);
    }
}
