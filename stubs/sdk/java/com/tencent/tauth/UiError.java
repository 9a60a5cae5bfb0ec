/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.UiError (open_sdk jar; no registry serves it).
 * Only the members the app uses.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
