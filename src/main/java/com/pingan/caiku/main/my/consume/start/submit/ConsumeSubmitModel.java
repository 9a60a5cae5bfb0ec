/*
 * Sends the submit request by wrapping the bean and both times in a ConsumeSubmitTask and passing
 * it, with the caller's listener, to HttpUtil.
 */
package com.pingan.caiku.main.my.consume.start.submit;

import com.pingan.caiku.common.net.HttpUtil;

public class ConsumeSubmitModel implements IConsumeSubmitModel {
    @Override
    public void submitInfo(ConsumeSubmitBean consumeSubBean, String consumeStartTime, String consumeEndTime,
                           HttpUtil.SimpleOnHttpStatusListener listener) {

        HttpUtil.setRequestTask(new ConsumeSubmitTask(consumeSubBean, consumeStartTime, consumeEndTime), listener);
    }
}
