/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.IUiListener (open_sdk jar; no registry serves it).
 * Only the members the app calls.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
