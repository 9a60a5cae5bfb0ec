/*
 * Sends the edit-detail query by passing a ConsumeEditQueryTask for the given id, together with
 * the caller's listener, to HttpUtil.
 */
package com.pingan.caiku.main.my.consume.start.edit;

import com.pingan.caiku.common.net.HttpUtil;

public class ConsumeEditModel implements IConsumeEditModel {
    @Override
    public void queryEditConsumeInfo(String orderId, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ConsumeEditQueryTask(orderId), listener);
    }
}
