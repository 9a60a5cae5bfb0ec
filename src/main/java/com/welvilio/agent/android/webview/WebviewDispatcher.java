/*
 * Moves JavaScript error beans and page beans off the calling thread onto one background
 * HandlerThread, where WebviewMessageHandler hands them to the current WebviewMonitor. start must
 * run first, because until it creates the handler both send methods silently drop their bean.
 */
package com.welvilio.agent.android.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.welvilio.agent.android.util.NamedHandlerThread;

class WebviewDispatcher {
    private Handler handler;
    private HandlerThread thread = new NamedHandlerThread("webviewHandler");
    WebviewMonitor monitor;

    private WebviewDispatcher() {
    }

    WebviewDispatcher(byte marker) {
        this();
    }

    public void clearMonitor() {
        monitor = null;
    }

    public void sendJsError(WebviewJsErrorBean json) {
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.what = 0;
            Bundle data = new Bundle();
            data.putParcelable("MetaJSError", json);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public void sendPage(WebviewPageBean bean) {
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.what = 1;
            Bundle data = new Bundle();
            data.putParcelable("MetaWebViewPage", bean);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    public void start(WebviewMonitor monitor) {
        this.monitor = monitor;
        try {
            // Thread.start throws IllegalThreadStateException on a second start, and that is
            // caught here, so a repeated start only swaps the monitor and builds a fresh handler
            // on the same looper.
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = new WebviewMessageHandler(this, thread.getLooper());
    }
}
