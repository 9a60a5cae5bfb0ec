/*
 * Fragment that loads a URL into a NoVerticalScrollWebView and exposes a BaseJS object to the page
 * script as NATIVE. getInstance packs the url, the parcelable js object and a JSON string into the
 * arguments, and onCreate unpacks them and rejects an empty url. Views are bound only in
 * onActivityCreated, after which init resolves relative urls, enables JavaScript and DOM storage,
 * and installs a client that passes the JSON to the page's onOpen. The page is then loaded.
 */
package com.pingan.caiku.common.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.base.BaseJS;

/**
 * Webview 基类
 */
@Instrumented
public class WebFragment extends BaseFragment {
    private static final String KEY_URL = "key_url";
    private static final String KEY_JS = "key_js";
    private static final String KEY_JSON = "key_json";

    @Bind(R.id.web)
    NoVerticalScrollWebView webView;
    private String url;
    private String jsonParameter;
    private BaseJS js;

    public static WebFragment getInstance(@NonNull String url, @NonNull BaseJS js, String json) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putParcelable(KEY_JS, js);
        bundle.putString(KEY_JSON, json);
        WebFragment f = new WebFragment();
        f.setArguments(bundle);
        return f;
    }
    public WebView getWebView(){
        return webView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.url = bundle.getString(KEY_URL);
        this.js = bundle.getParcelable(KEY_JS);
        this.jsonParameter = bundle.getString(KEY_JSON);
        // webView is not bound until onActivityCreated, so this passes the field's current value;
        // init calls setWebView again with the bound view.
        js.setWebView(webView);
        // An empty url throws, ending fragment creation with a RuntimeException.
        if (Util.isEmpty(url)) {
            throw new RuntimeException("出错了!url为空!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_main_web, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here, after onCreateView has produced the view, and init relies on it.
        ButterKnife.bind(this, getView());
        init();
    }

    private void init() {
        if (js != null) {
            js.setWebView(webView);
            js.setContext(getContext());
        } else {
            log().e("JS执行对象为空!");
        }
        if (!url.startsWith("http") && !url.startsWith("ftp") && !url.startsWith("file:") && !url.startsWith("content:")) {
            url = "file:///" + Config.HTML_PATH + url;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Page script reaches the js object through the global name NATIVE.
        webView.addJavascriptInterface(js, "NATIVE");
        webView.getSettings().setDomStorageEnabled(true);
        NoVerticalScrollWebView web = webView;
        WebViewClient ret = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                log().d("加载页面完成: " + url);
                // The JSON text is pasted raw into a javascript: url, e.g. {"a":1} runs
                // onOpen({"a":1});. This happens after every page load, including later
                // navigations.
                if (!Util.isEmpty(jsonParameter)) {
                    webView.loadUrl("javascript:onOpen(" + jsonParameter + ");");
                }
                WebViewInstrumentation.webViewPageFinished(WebFragment.class, view);
            }
        };
        // web is typed as a WebView subclass, so a non-null web takes the else branch and the
        // client is installed through WebViewInstrumentation.
        if(!(web instanceof WebView)){
            web.setWebViewClient(ret);
        }else {
            WebViewInstrumentation.setsetWebViewClient((WebView) web,ret);
        }
        webView.loadUrl(url);
        log().d("==>url= " + url);
    }

    @Override
    public void onDestroy() {
        // The js file log is closed before super.onDestroy runs.
        js.closeFileLog();
        super.onDestroy();
    }

}
