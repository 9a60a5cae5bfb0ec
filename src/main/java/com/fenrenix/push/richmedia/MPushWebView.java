package com.fenrenix.push.richmedia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrenix.push.util.LoadingDialog;
import com.fenrenix.push.util.Logger;

/**
 * 打开推送消息中白名单域名的URL(extra "mpushwebview-intent")
 */
public class MPushWebView extends Activity {

	private static final String TAG = "PAPush." + MPushWebView.class.getSimpleName();

	private WebView webView;

	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("mpushwebview-intent");
		if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
			Logger.error(TAG, "bad url: " + url);
			finish();
			return;
		}
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
				if (loading == null && !isFinishing()) {
					loading = LoadingDialog.createProgressDialog(MPushWebView.this);
				}
			}

			@Override
			public void onPageFinished(WebView view, String pageUrl) {
				dismissLoading();
			}
		});
		setContentView(webView);
		webView.loadUrl(url);
	}

	private void dismissLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
