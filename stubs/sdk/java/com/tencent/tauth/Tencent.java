/*
 * Stand-in for the Tencent QQ open SDK's com.tencent.tauth.Tencent (open_sdk jar; no registry serves it).
 * Only the members the app calls. QQ counts as installed only when the package "com.tencent.mobileqq" is installed
 * (under Robolectric: when a test installs it through the shadow PackageManager); otherwise a share reports
 * "not installed" through IUiListener.onError. When installed, the request is handed to QQ's share activity in the
 * intent extras, as the SDK does; nothing is shared here.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_SHARE_ACTIVITY = "com.tencent.mobileqq.activity.JumpActivity";
    public static final int ERROR_NOT_INSTALLED = -6;

    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isQQInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(mContext)) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ未安装", "not installed"));
            }
            return;
        }
        Bundle extras = new Bundle(params);
        extras.putString("appid", mAppId);
        try {
            activity.startActivity(new Intent().setClassName(QQ_PACKAGE, QQ_SHARE_ACTIVITY).putExtras(extras));
            if (listener != null) {
                listener.onComplete(extras);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new UiError(-1, "分享失败", String.valueOf(e)));
            }
        }
    }
}
