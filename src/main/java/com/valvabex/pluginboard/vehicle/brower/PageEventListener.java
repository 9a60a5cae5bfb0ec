/*
 * Callback interface that BrowserHistory drives from its WebView clients and that BrowserPanel
 * implements. onHistoryChanged receives the size of the URL history after each page start that was
 * not intercepted.
 */
package com.valvabex.pluginboard.vehicle.brower;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface PageEventListener {
    
    //WebView Start PageStarted  
    public void onPageStarted(WebView view, String url, Bitmap favicon);  
  
    //WebView Page Finished
    public void onPageFinished(WebView view, String url);  
  
    // Page Received Error  
    public void onReceivedError(WebView view, int errorCode,  
            String description, String failingUrl);
    
    // 网页加载的进度  
    public void onProgressChanged(WebView view, int newProgress);
    
    // 网页的标题title  
    public void onReceivedTitle(WebView view, String title);
    
    // 设置历史栈
    public void onHistoryChanged(int historySize);
    
}
