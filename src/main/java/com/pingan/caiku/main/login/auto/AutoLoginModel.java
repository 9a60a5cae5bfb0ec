package com.pingan.caiku.main.login.auto;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 免登业务
 */
public class AutoLoginModel {

    public void checkLogin(String entId, HttpUtil.OnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new AutoLoginTask(entId), listener);
    }
}
