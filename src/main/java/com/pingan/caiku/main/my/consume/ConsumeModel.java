/*
 * Fetches the consumption info by handing a new ConsumeQueryTask, together with the caller's
 * listener, to HttpUtil; the model holds no state of its own.
 */
package com.pingan.caiku.main.my.consume;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * <Consume Model>
 *
 */
public class ConsumeModel implements IConsumeModel {

    /**
     * 查询消费记录
     *
     * @param listener listener
     */
    @Override
    public void queryConsumeInfo(HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ConsumeQueryTask(), listener);
    }
}
