/*
 * Model contract that sends a message delete request by type and release id, reporting through a
 * listener.
 */
package com.pingan.caiku.main.fragment.message.delete;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 消息删除Model接口
 * <p/>
 */
public interface IMessageDeleteModel {
    public void deleteMessage(String type, String releaseId, HttpUtil.SimpleOnHttpStatusListener listener);
}
