package com.valvabex.pluginboard.vehicle.brower;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 用于处理webUrl的拦截事件
 */
public interface UrlInterceptor {
    /**
     * @return 如果URL被处理了，返回true，否则false
     */
    public boolean onUrlLoading(Activity activity, WebView view, String url, String baseUrl, String pageParams);
}
