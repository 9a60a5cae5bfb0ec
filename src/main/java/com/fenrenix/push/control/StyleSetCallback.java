/*
 * Receives the server reply to a no-push style add or remove and brings the local per-style
 * entries in line with it before telling the caller. On success, an add stores a success value and
 * a remove deletes the entry. On error, an add's entries are deleted, while a remove leaves them
 * as they are.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;

final class StyleSetCallback implements HttpCallback
{
    final String[] styles;
    final boolean adding;
    final CustomerPushSetCallback callback;

    StyleSetCallback(String[] styles, boolean adding, CustomerPushSetCallback callback)
    { this.styles = styles; this.adding = adding; this.callback = callback; }

    @Override
    public void requestError(int errorCode, Exception e)
    {
        Logger.error(PushManager2.TAG, e.getMessage());

        // The rollback and the caller's error notice happen only when a callback was supplied;
        // without one, only the log line above runs.
        if(callback != null)
        {
            for(String style : styles)
            {
                // 回滚数据库变动
                if(adding)
                {
                    KeyValueStore.remove("no_push_msg_style_" + style);

                    Logger.debug(PushManager2.TAG, "上报msg_style异常,删除本地数据库中");
                }
                else
                    Logger.debug(PushManager2.TAG, "删除style出现异常,请稍后重试");
            }

            callback.customerPushSetError(errorCode, e.getMessage());
        }
    }

    @Override
    public void requestSuccess(String response)
    {
        for(String style : styles)
        {
            Logger.debug(PushManager2.TAG, "set msg_styles success: " + style);

            if(adding)
            {
                KeyValueStore.put("no_push_msg_style_" + style, "mpush_db_msg_no_push_success");

                Logger.debug(PushManager2.TAG, "添加style成功");
            }
            else
            {
                KeyValueStore.remove("no_push_msg_style_" + style);

                Logger.debug(PushManager2.TAG, "删除style成功");
            }
        }

        // Every style's local entry is updated before the caller hears of the success.
        if(callback != null)
            callback.customerPushSetSuccess(response);
    }
}
