package com.pingan.caiku.main.my.access;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * <CheckReceiverableAccess model>
 *
 */
public interface ICheckReceiverableAccessModel {

    /**
     * 检查用户是否开通权限
     * @param listener 检查回调
     */
    void checkReceiverableAccess(HttpUtil.SimpleOnHttpStatusListener listener);
}
