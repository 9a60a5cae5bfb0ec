/*
 * Reports a message's state to the server. It posts one form parameter, state, to a path built
 * from the device id and the message id, which PushManager2.buildUrl turns into a full URL. The
 * result goes to MsgStatusCallback, which only logs it.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

final class MsgStatusUploadTask implements Runnable
{
    final int state;
    final Context context;
    final String msgId;

    MsgStatusUploadTask(int state, Context context, String msgId)
    { this.state = state; this.context = context; this.msgId = msgId; }

    @Override
    public void run()
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("state", String.valueOf(state)));
        String path = String.format("/api/s/show/%s/%s", PushUtil.getDeviceId(context), msgId);
        String url = PushManager2.buildUrl(context, path);
        Logger.info(PushManager2.TAG, "消息状态URL:"+url);
        HttpPostRequest request = new HttpPostRequest(url, new MsgStatusCallback(this));
        request.send(params);
    }
}
