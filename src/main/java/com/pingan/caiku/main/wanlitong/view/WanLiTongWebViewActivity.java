/*
 * Shows a page URL and its type, passed in through the launch bundle, in a JavaScript-enabled
 * WebView. Two old page addresses are rewritten to new ones before loading. A custom WebViewClient
 * closes the screen when the page goes to the home marker, hands payment-scheme links to an
 * external app, and closes the loading dialog when a page finishes. Hotel pages get a bottom bar
 * with home and reload buttons. Each lifecycle method is wrapped in trace calls around its super
 * call.
 */
package com.pingan.caiku.main.wanlitong.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.main.wanlitong.Type;

/**
 * 万里通H5页面
 */
@Instrumented
public class WanLiTongWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle keys that start() writes and initView() reads back.
     */
    private static final String PARAM_URL = "param_url";
    private static final String PARAM_TYPE = "param_type";

    private WebView mWebView;
    private String url;
    private Type mType;
    String newurl = "";
    /**
     * Holds the rewritten address when one of the old page prefixes matched, and stays empty
     * otherwise. Both the first load and a reload prefer it over url.
     */
    String realUrl = "";

    /**
     * type must not be null. Only its string value is stored, and initView turns it back into a
     * Type with Type.valueof.
     */
    public static void start(@NonNull Context context, String url, Type type) {
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        args.putString(PARAM_TYPE, type.getValue());
        IntentUtil.startActivity(context, WanLiTongWebViewActivity.class, args);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return null;
    }

    @Override
    protected boolean needCheckToolbar() {
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanglitong_webview);
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // On API 21 and up the status bar gets a solid color. On API 19–20 it is made translucent
        // instead, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.wanlitong_status_bar_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        init();
        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebViewClient mWebViewClient;
        mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled;
                log().d("====> shouldOverrideUrlLoading url=" + url);
                // The suffix check matches the appHomeUrl marker sent by WanLiTongUrlTask, so
                // following the page's home link closes this screen.
                if (!Util.isEmpty(url) && url.endsWith("/_sccss_home")) {
                    finish();
                    handled = true;
                } else if (url.startsWith("weixin://wap/pay?")) {// 拉起微信支付
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        WanLiTongWebViewActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        log().d("====> no activity to handle url=" + url);
                    }
                    handled = true;
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog opened by the reload button once each page finishes.
                closeLoadingDialog();
                WebViewInstrumentation.webViewPageFinished(WanLiTongWebViewActivity.class, view);
            }

        };

        if (!(mWebView instanceof WebView)) {

            mWebView.setWebViewClient(mWebViewClient);
        } else {
            // Installs the client through the instrumentation helper. Without a client installed,
            // none of the URL handling above would take effect.
            WebViewInstrumentation.setsetWebViewClient((WebView) mWebView, mWebViewClient);
        }

    }

    private void initView() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra(PARAM_URL);
        }
        // An unreadable type comes back as Type.UNKNOW. That case, like an empty url, shows a
        // toast and finishes instead of loading.
        mType = Type.valueof(getIntent().getStringExtra(PARAM_TYPE));
        if (Util.isEmpty(url) || mType == Type.UNKNOW) {
            toast("抱歉,获取页面链接失败!");
            finish();
        } else {
            // 更换旧的酒店和门票的h5页面
            if (url.contains("http://www.points-portal.example/wap/travel_ext/hotel.shtml?")) {
                realUrl = url.replace("http://www.points-portal.example/wap/travel_ext/hotel.shtml?", "https://shop.points-portal.example/xiecheng-hotel.html?");
            }

            if (url.contains("http://www.points-portal.example/wap/travel_ext/ticket.shtml?")) {
                realUrl = url.replace("http://www.points-portal.example/wap/travel_ext/ticket.shtml?", "https://shop.points-portal.example/mango_ticket_out.html?");
            }

            if (!TextUtils.isEmpty(realUrl)) {
                mWebView.loadUrl(realUrl);
            } else {
                mWebView.loadUrl(url);
            }
        }

        // The bottom bar is shown only for hotel pages, so home_layout and refresh_layout get
        // click handlers only in that case.
        if (mType == Type.HOTEL) {// 酒店页面底部悬浮
            findViewById(R.id.bottom_toolbar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.home_layout).setOnClickListener(this);
            findViewById(R.id.refresh_layout).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.home_layout) {
            finish();
        } else if (id == R.id.refresh_layout) {
            // The dialog shown here is closed by onPageFinished in the WebView client. The reload
            // uses the same rewritten-first choice as the first load.
            showLoadingDialog();
            if (!TextUtils.isEmpty(realUrl)) {
                mWebView.loadUrl(realUrl);
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * finish() is called from the URL handler, the home button and a failed start, and each of
     * these calls also reports the end of the activity to the trace agent.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
