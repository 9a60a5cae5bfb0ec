package com.valvabex.pluginboard.vehicle;

import android.app.Activity;

import com.valvabex.cordova.LightCordovaActivity;

/**
 * 关闭插件界面 (插件容器走 exitApp, 以便通知载具)
 */
class PageCloser {
    static void close(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof LightCordovaActivity) {
                    ((LightCordovaActivity) activity).exitApp(false);
                } else {
                    activity.finish();
                }
            }
        });
    }
}
