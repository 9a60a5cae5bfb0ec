/*
 * Calls a presenter makes on its view for re-login dialogs, toasts and logging.
 */
package com.pingan.caiku.common.base;

import com.garnonia.caiku.common.util.LogUtil;

/**
 * Presenter对View交互公用接口，用于区分通用模块(帐号失效重新登录)
 *
 */
public interface CommonBaseView {

    void showReLoginDialog(String type);

    void toast(String content);

    LogUtil log();
}
