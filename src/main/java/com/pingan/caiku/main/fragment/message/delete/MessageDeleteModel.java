/*
 * Wraps the type and release id in a new MessageDeleteTask and hands it, with the caller's
 * listener, to HttpUtil.setRequestTask.
 */
package com.pingan.caiku.main.fragment.message.delete;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 消息删除数据Model类
 * <p/>
 */
public class MessageDeleteModel  implements IMessageDeleteModel{
    @Override
    public void deleteMessage(String type, String releaseId,HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new MessageDeleteTask(type,releaseId), listener);
    }
}
