/*
 * Logs the reply to the screen upload sent by ScreenUploadTask: the exception message on error and
 * the raw response body on success, while the error code is left unused.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

class ScreenUploadCallback implements HttpCallback
{
    final ScreenUploadTask outer;

    ScreenUploadCallback(ScreenUploadTask obj) { this.outer = obj; }

    @Override
    public void requestError(int errorCode, Exception e)
    { Logger.error(PushManager2.TAG, e.getMessage()); }

    @Override
    public void requestSuccess(String response)
    { Logger.debug(PushManager2.TAG, "response: "+response); }
}
