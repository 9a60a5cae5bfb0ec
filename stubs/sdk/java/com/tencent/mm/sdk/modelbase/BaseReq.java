/*
 * Stand-in for the legacy WeChat SDK (libammsdk.jar, package com.tencent.mm.sdk; no registry serves it):
 * base class of the requests sent to WeChat. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** Writes the request into the bundle handed to WeChat. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
