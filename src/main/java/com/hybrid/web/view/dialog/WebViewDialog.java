package com.hybrid.web.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvabex.hybridframe.bridge.PafHybridframeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 插件打开的网页弹窗 (loadPage): 全屏或 areaFrame 区域 (x, y 为区域左上角), 可带标题栏
 */
public class WebViewDialog extends Dialog {

    public interface Host {
        void onWebviewCancel(PafHybridframeActivity activity);
    }

    /**
     * 弹窗描述, {"mode":"areaFrame"} 表示显示在插件指定的区域
     */
    public static class Descriptor {
        public String mode = "";

        public Descriptor(String json) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    mode = new JSONObject(json).optString("mode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final WebView webView;

    public WebViewDialog(final Activity activity, final Host host, Descriptor descriptor, int x, int y, boolean hasNav,
                         JSONObject options, String title) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (hasNav) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setMinHeight((int) (45 * activity.getResources().getDisplayMetrics().density));
            layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            if ("areaFrame".equals(descriptor.mode) && x >= 0 && y >= 0) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = x;
                lp.y = y;
                window.setAttributes(lp);
                window.setLayout(options != null ? options.optInt("width", ViewGroup.LayoutParams.MATCH_PARENT) : ViewGroup.LayoutParams.MATCH_PARENT,
                        options != null ? options.optInt("height", ViewGroup.LayoutParams.MATCH_PARENT) : ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (activity instanceof PafHybridframeActivity) {
                    host.onWebviewCancel((PafHybridframeActivity) activity);
                }
            }
        });
    }

    /**
     * @param openedByWindow 打开者的标识, 作为 Referer 交给页面
     */
    public void load(String url, HashMap<String, String> headers, String openedByWindow) {
        HashMap<String, String> all = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        if (!TextUtils.isEmpty(openedByWindow)) {
            all.put("Referer", openedByWindow);
        }
        webView.loadUrl(url, all);
        show();
    }
}
