/*
 * Holds the one shared WebviewDispatcher, built when this holder class initializes.
 */
package com.welvilio.agent.android.webview;

final class DispatcherHolder {
    static final WebviewDispatcher dispatcher = new WebviewDispatcher((byte) 0);
}
