package com.valvabex.pluginboard.bwm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

/**
 * BWM 浮层: 在对话框中显示网页, flag 为 1 时全屏, duration(毫秒)大于 0 时到时自动关闭
 */
public class BwmView {
    private final Activity activity;

    public BwmView(Activity activity) {
        this.activity = activity;
    }

    public void show(String url, int flag, int duration) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        dialog.setContentView(webView);
        Window window = dialog.getWindow();
        if (window != null) {
            int size = flag == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, size);
        }
        webView.loadUrl(url);
        dialog.show();
        if (duration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing() && !activity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }, duration);
        }
    }
}
