/*
 * Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject (libammsdk.jar; no registry
 * serves it). Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
    }
}
