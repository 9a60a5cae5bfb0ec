/*
 * Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (libammsdk.jar; no registry serves it).
 * Only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
