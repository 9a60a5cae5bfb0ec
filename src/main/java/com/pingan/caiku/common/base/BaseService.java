/*
 * Base for background services that meet the CommonBaseView contract without any UI: toast throws
 * a RuntimeException, a re-login request is only logged as a warning, and the logger is created on
 * first use.
 */
package com.pingan.caiku.common.base;

import com.garnonia.caiku.common.util.LogUtil;

public abstract class BaseService extends com.garnonia.caiku.common.app.BaseService implements CommonBaseView {

    private LogUtil logger;

    @Override
    public void toast(String msg) {
        throw new RuntimeException("不要在Service中调用toast方法!");
    }

    @Override
    public LogUtil log() {
        if (logger == null) {
            logger = new LogUtil(getClass().getSimpleName());
        }
        return logger;
    }

    @Override
    public void showReLoginDialog(String msg) {
        log().w("需要重新登录: " + msg);
    }

}
