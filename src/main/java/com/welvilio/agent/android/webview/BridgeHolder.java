/*
 * Holds the one shared JavaScript bridge, built when this holder class initializes.
 */
package com.welvilio.agent.android.webview;

final class BridgeHolder {
    static final WelvilioJavaScriptBridge bridge = new WelvilioJavaScriptBridge((byte) 0);
}
