/*
 * Handles the reply to the message show-status upload by logging alone: an error is logged with
 * its code and exception, a success with a debug line, and nothing is retried.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

class MsgStatusCallback implements HttpCallback
{
    final MsgStatusUploadTask outer;

    MsgStatusCallback(MsgStatusUploadTask task) { this.outer = task; }

    @Override
    public void requestError(int errorCode, Exception ex)
    { Logger.errorWithThrowable(PushManager2.TAG, "msg show status error:" + errorCode, ex); }

    @Override
    public void requestSuccess(String result)
    { Logger.debug(PushManager2.TAG, "msg show status upload success ..."); }
}
