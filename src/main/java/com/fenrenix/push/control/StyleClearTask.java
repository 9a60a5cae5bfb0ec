/*
 * Before asking PushManager2 to check no-push errors, marks each given style that has no stored
 * entry with an error value, so a style whose state was never recorded counts as failed.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.StringUtils;

final class StyleClearTask implements Runnable
{
    final String[] styles;
    final Context context;
    final CustomerPushSetCallback callback;

    StyleClearTask(String[] styles, Context context, CustomerPushSetCallback callback)
    { this.styles = styles; this.context = context; this.callback = callback; }

    @Override
    public void run()
    {
        // 重新检查一次type信息
        for (String style : styles)
        {
            String checkInDB = KeyValueStore.get("no_push_msg_style_" + style);
            if (StringUtils.isEmpty(checkInDB))
                KeyValueStore.put("no_push_msg_style_" + style, "mpush_db_msg_no_push_error");
        }

        // Runs after the loop so that the check sees the marks just written.
        PushManager2.checkNoPushErrors(context, callback);
    }
}
