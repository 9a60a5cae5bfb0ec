/*
 * Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (libammsdk.jar; no registry
 * serves it). Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
            if (message != null) {
                message.toBundle(bundle);
            }
        }
    }
}
