/*
 * Lets the presenter send a submit request without knowing how it is sent; ConsumeSubmitModel
 * implements it.
 */
package com.pingan.caiku.main.my.consume.start.submit;

import com.pingan.caiku.common.net.HttpUtil;

public interface IConsumeSubmitModel {
    void submitInfo(ConsumeSubmitBean consumeSubBean, String consumeStartTime, String consumeEndTime, HttpUtil.SimpleOnHttpStatusListener listener);
}
