/*
 * Runs the access check by handing a new, parameterless CheckReceiverableAccessTask and the
 * caller's listener to HttpUtil.
 */
package com.pingan.caiku.main.my.access;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * <CheckReceiverableAccess model>
 *
 */
public class CheckReceiverableAccessModel implements ICheckReceiverableAccessModel {

    @Override
    public void checkReceiverableAccess(HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new CheckReceiverableAccessTask(), listener);
    }
}
