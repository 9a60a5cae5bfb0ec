package com.pingan.caiku.main.fragment.message;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 消息查询数据Model类
 */
public class MessageQueryModel {
    public void queryMsgInformation(int page, int pageSize, String id, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new MessageQueryTask(page, pageSize, id), listener);
    }
}
