/*
 * Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk.jar; no registry serves it).
 * Only the members the app calls. WeChat counts as installed only when the package "com.tencent.mm" is installed
 * (under Robolectric: when a test installs it through the shadow PackageManager); sendReq then starts WeChat's
 * entry activity with the request in the extras, as the SDK does, and nothing is paid or shared here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WECHAT_ENTRY_ACTIVITY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImpl(context.getApplicationContext(), appId);
    }

    private static final class WXApiImpl implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        WXApiImpl(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (!isWXAppInstalled()) {
                return false;
            }
            mAppId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                return mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !isWXAppInstalled()) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            bundle.putString("_mmessage_appPackage", mContext.getPackageName());
            bundle.putString("_wxapi_appid", mAppId);
            Intent intent = new Intent().setClassName(WECHAT_PACKAGE, WECHAT_ENTRY_ACTIVITY).putExtras(bundle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
