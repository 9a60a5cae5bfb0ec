package com.pingan.caiku.main.my.consume;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * <IConsume Model>
 *
 */
public interface IConsumeModel {

    /**
     * 查询消费记录
     * @param listener listener
     */
    void queryConsumeInfo(HttpUtil.SimpleOnHttpStatusListener listener);

}
