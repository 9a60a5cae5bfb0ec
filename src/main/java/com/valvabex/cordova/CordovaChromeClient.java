package com.valvabex.cordova;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Chrome client of the container's web views (Cordova's CordovaChromeClient): the prompt() form of
 * cordova.exec ("gap:[service,action,callbackId,async]" with the arguments as message) and the page's
 * file chooser (request code 5173, answered in LightCordovaActivity.onActivityResult).
 */
public class CordovaChromeClient extends WebChromeClient {

    public static final int FILECHOOSER_RESULTCODE = 5173;
    protected final ActivityInterface cordova;
    protected CordovaWebView appView;
    private ValueCallback<Uri> uploadMessage;

    public CordovaChromeClient(ActivityInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    public void setWebView(CordovaWebView view) {
        this.appView = view;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (defaultValue != null && defaultValue.startsWith("gap:") && view instanceof CordovaWebView) {
            try {
                JSONArray array = new JSONArray(defaultValue.substring(4));
                String r = ((CordovaWebView) view).pluginManager.exec(array.getString(0), array.getString(1),
                        array.optString(2, null), message);
                result.confirm(r);
            } catch (JSONException e) {
                result.cancel();
            }
            return true;
        } else if (defaultValue != null && defaultValue.startsWith("gap_poll:") && view instanceof CordovaWebView) {
            result.confirm(((CordovaWebView) view).drainMessages(true));
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        cordova.getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        String[] types = Build.VERSION.SDK_INT >= 21 ? params.getAcceptTypes() : null;
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                uploadMessage = null;
            }
        }, types != null && types.length > 0 ? types[0] : null, null);
        return true;
    }
}
