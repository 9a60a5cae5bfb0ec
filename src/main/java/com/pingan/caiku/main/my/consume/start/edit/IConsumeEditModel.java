/*
 * Lets the presenter send the edit-detail query without knowing how it is sent; ConsumeEditModel
 * implements it.
 */
package com.pingan.caiku.main.my.consume.start.edit;

import com.pingan.caiku.common.net.HttpUtil;

public interface IConsumeEditModel {
    void queryEditConsumeInfo(String reportId, HttpUtil.SimpleOnHttpStatusListener listener);
}
