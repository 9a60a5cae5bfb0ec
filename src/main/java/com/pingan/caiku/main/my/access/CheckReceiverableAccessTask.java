/*
 * Describes the access query as a GET to appRemitConfirm/queryRemitAccess. It carries no
 * parameters, so every instance builds the same request.
 */
package com.pingan.caiku.main.my.access;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * <CheckReceiverableAccess Task>
 *
 */
public class CheckReceiverableAccessTask extends Task {

    /**
     * 查询用户是否开通权限
     */
    @Override
    public String initUrl() {
        return "appRemitConfirm/queryRemitAccess";
    }

    /**
     * 初始化参数
     */
    @Override
    public RequestParams initParams() {
        return null;
    }

    /**
     * 初始化Http方法
     */
    @Override
    public int initMethod() {
        return GET;
    }

}
