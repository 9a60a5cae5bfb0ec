/*
 * Runs on the dispatcher's looper thread and routes each message by its what code to the
 * dispatcher's current monitor. It drops the message once stopMonitor has cleared that monitor.
 */
package com.welvilio.agent.android.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WebviewMessageHandler extends Handler {
    private WebviewDispatcher dispatcher;
    WebviewMessageHandler(WebviewDispatcher webview, Looper looper) {
        super(looper);
        dispatcher = webview;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes 1 and 0 and the bundle keys must match those set in WebviewDispatcher; any other
        // code is ignored.
        if (msg.what == 1) {
            WebviewPageBean webviewPageBean = (WebviewPageBean) msg.getData().getParcelable("MetaWebViewPage");
            if (dispatcher.monitor != null) {
                dispatcher.monitor.handlePage(webviewPageBean);
            }
        } else if (msg.what == 0) {
            WebviewJsErrorBean webviewJsErrorBean = (WebviewJsErrorBean) msg.getData().getParcelable("MetaJSError");
            try {
                if (dispatcher.monitor != null) {
                    dispatcher.monitor.handleJsError(webviewJsErrorBean);
                }
            } catch (Throwable th) {
            }
        }
    }
}
