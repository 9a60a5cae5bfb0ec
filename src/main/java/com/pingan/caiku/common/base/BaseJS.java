/*
 * Bridges JavaScript running in a WebView to native Android. Page scripts call the
 * @JavascriptInterface methods. Results go back as "javascript:fn(args)" strings that loadUrl
 * hands to the JSCallbackListener to load into the page. HTTP calls from the page are queued
 * through HttpUtil with an inner listener; it shows or closes a shared loading dialog and forwards
 * either the raw body or a generated error response to the named page function. A context must be
 * set before dialog, toast or preference calls, and the listener must be set before any result can
 * reach the page.
 */
package com.pingan.caiku.common.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.garnonia.caiku.common.util.AESCbcUtil;
import com.garnonia.caiku.common.util.LogUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.fragment.NoVerticalScrollWebView;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.common.net.Response;
import com.pingan.caiku.common.net.js.JSGetTask;
import com.pingan.caiku.common.net.js.JSPostTask;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.DateSelectUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.FileLogUtil;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.common.yiqibao.yiqianbaoAcc.ChangeAccessTokenPresenter;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class BaseJS implements Parcelable{

    /**
     * Used for toasts, dialogs, preferences and analytics. Several methods check whether it is an
     * Activity or CommonWebActivity and skip activity-specific work for any other context.
     */
    private Context context;

    /**
     * Receives the UI actions the page requests and performs the page loads for callbacks; while
     * it is null, loadUrl only logs an error, so no result reaches the page.
     */
    private JSCallbackListener jsCallbackListener;
    private WebView webView;
    private LogUtil logger = new LogUtil(BaseJS.class.getSimpleName());

    /**
     * Built on the first showLoadingDialog and then reused. closeLoadingDialog only dismisses it,
     * so later requests show the same instance again.
     */
    private Dialog mLoadingDialog;

    //日志类
    private FileLogUtil fileLogUtil;

    public BaseJS(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The file log lives in the app's private files directory at caiku/log.txt. The one-argument
     * constructor leaves webView null, which makes setShowsScrollIndicator do nothing until
     * setWebView is called.
     */
    public BaseJS(@NonNull Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        fileLogUtil = new FileLogUtil(context.getFilesDir().getAbsolutePath() + "/caiku/log.txt");
    }

    /**
     * Reads nothing, just as writeToParcel writes nothing. An instance rebuilt from a Parcel has a
     * null context, listener, web view and file logger, and needs the setters before use.
     */
    protected BaseJS(Parcel in) {
    }

    public static final Creator<BaseJS> CREATOR = new Creator<BaseJS>() {
        @Override
        public BaseJS createFromParcel(Parcel in) {
            return new BaseJS(in);
        }

        @Override
        public BaseJS[] newArray(int size) {
            return new BaseJS[size];
        }
    };

    public void setContext(Context context) {
        this.context = context;
    }

    public void setJsCallbackListener(JSCallbackListener jsCallbackListener) {
        this.jsCallbackListener = jsCallbackListener;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void toast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    @JavascriptInterface
    public void showMessageDialog(String title, String content) {
        DialogUtil.showMessageDialog(context, title, content);
    }

    @JavascriptInterface
    public void showDialog(String title, String content, final String okClickUrl) {
        // Pressing OK calls the page function named by okClickUrl with no arguments; for example
        // "onOk" becomes javascript:onOk();.
        DialogUtil.showDialog(context, title, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadCallback(okClickUrl, null);
            }
        });
    }

    /**
     * Shared by every HttpListener of this bridge. Only listeners in counting mode decrement it,
     * and they set it back to 0 if it goes negative.
     */
    private int loadingDialogOpenCount = 0;

    @JavascriptInterface
    public void showLoadingDialog() {
        if (mLoadingDialog == null && context != null) {
            mLoadingDialog = DialogUtil.showLoadingDialog(context, false, false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @JavascriptInterface
    public void closeLoadingDialog() {
        // Dismissal is skipped when the context is not an Activity or the Activity is finishing.
        // Any exception from dismissing is swallowed, so a response that arrives after the screen
        // closes does not break the callback path.
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                if (context instanceof Activity && !((Activity) context).isFinishing())
                    mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public String getVersion() {
        return "V3.8.3";
    }

    /**
     * 发送一个get请求
     *
     * @param url      请求地址
     * @param data     请求参数
     * @param callback 回调方法名
     */
    @JavascriptInterface
    public void get(String url, String data, String callback) {
        logger.d("开始Get请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);
        log("开始Get请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);
        // If data is null or cannot be parsed, the map stays null and the request is still sent;
        // the parse error is only logged. The three GET variants differ only in their listener:
        // this one shows the dialog and closes it on the first response.
        Map<String, Object> map = null;
        if (data != null) {
            try {
                log("请求参数: " + data);
                map = JSON.parseObject(data, Map.class);
            } catch (Exception e) {
                logger.e("转换参数到Map出错!" + data);
                log("参数转换出错: " + e.getMessage());
            }
        }
        HttpUtil.setRequestTask(new JSGetTask(url, map), new HttpListener(callback));
    }

    @JavascriptInterface
    public void getWithNoLoading(String url, String data, String callback) {
        logger.d("开始Get请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);
        log("开始Get请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);
        Map<String, Object> map = null;
        if (data != null) {
            try {
                log("请求参数: " + data);
                map = JSON.parseObject(data, Map.class);
            } catch (Exception e) {
                logger.e("转换参数到Map出错!" + data);
                log("参数转换出错: " + e.getMessage());
            }
        }
        // This variant never shows or closes the loading dialog.
        HttpUtil.setRequestTask(new JSGetTask(url, map), new NoLoadingDialogHttpListener(callback));
    }

    @JavascriptInterface
    public void getWithMultiLoading(String url, String data, String callback) {
        logger.d("开始Get请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);
        log("开始Get请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);
        Map<String, Object> map = null;
        if (data != null) {
            try {
                log("请求参数: " + data);
                map = JSON.parseObject(data, Map.class);
            } catch (Exception e) {
                logger.e("转换参数到Map出错!" + data);
                log("参数转换出错: " + e.getMessage());
            }
        }
        // In counting mode a response closes the dialog only once the shared counter falls to zero
        // or below. For example, with the counter at 2 the first reply leaves 1 and keeps the
        // dialog open; the second reaches 0 and closes it.
        HttpUtil.setRequestTask(new JSGetTask(url, map), new HttpListener(callback, true));
    }

    /**
     * 发送一个Post请求
     *
     * @param url      请求地址
     * @param data     请求参数
     * @param callback 回调方法名
     */
    @JavascriptInterface
    public void post(String url, String data, String callback) {
        logger.d("开始Post请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);
        log("开始Post请求: url=" + url + ", callback=" + callback + ",请求参数: " + data);

        Map<String, Object> map = null;
        if (data != null) {
            try {
                log("请求参数: " + data);
                map = JSON.parseObject(data, Map.class);
            } catch (Exception e) {
                logger.e("转换参数到Map出错!" + data);
                log("参数转换出错: " + e.getMessage());
            }
        }
        // Parameters are handled the same way as in get. The map becomes the body of a JSPostTask,
        // and the dialog closes on the first response.
        HttpUtil.setRequestTask(new JSPostTask(url, map), new HttpListener(callback));
    }

    @JavascriptInterface
    public void preview(String[] images, String index, int type, String title) {
        // An index that is not a number falls back to the first image, position 0. Without a
        // listener nothing happens.
        int position = 0;
        try {
            position = Integer.parseInt(index);
        } catch (Exception e) {
            logger.w("转换为数字下标失败...str=" + index);
        }
        if (jsCallbackListener != null) {
            jsCallbackListener.previewImage(images, position, type, title);
        }
    }

    @JavascriptInterface
    public void chooseImage(String currentImageCountStr, String callback) {
        if (jsCallbackListener != null) {
            // A count that is not a number is treated as 0 images already chosen.
            int currIndex;
            try {
                currIndex = Integer.parseInt(currentImageCountStr);
            } catch (Exception e) {
                currIndex = 0;
                logger.d("chooseImage 转换当前图片数量 出错:" + currentImageCountStr, e);
            }
            jsCallbackListener.chooseImage(currIndex, callback);
        }
    }

    @JavascriptInterface
    public void setTitleBar(String title, String titleCallback, String leftButtonCallback, String rightButtonTitle, String rightButtonCallback) {
        if (jsCallbackListener != null) {
            jsCallbackListener.setTitleBar(title, titleCallback, leftButtonCallback, rightButtonTitle, rightButtonCallback);
        }
    }

    @JavascriptInterface
    public void redirect(String url, String type, String data) {
        // A type that is not a number falls back to redirect type 1.
        int ty = 1;
        try {
            ty = Integer.parseInt(type);
        } catch (Exception e) {
            logger.d("转换跳转类型出错,将重置为1! 原始值:" + type);
        }
        jsCallbackListener.redirect(url, ty, data);
    }

    @JavascriptInterface
    public String getBaseUrl() {
        return Config.Url.BASE_URL;
    }

    @JavascriptInterface
    public void showDatePickerDialog(final String resultFunction) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cc = Calendar.getInstance();
                cc.set(year, monthOfYear, dayOfMonth);
                // The picker's month is zero-based, like Calendar's, so set takes it directly. The
                // formatted date goes into the call unquoted, so the page receives a number; for
                // example, 20 January 2016 becomes resultFunction(20160120).
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String callBack = "javascript:" + resultFunction + "(" + sdf.format(cc.getTime()) + ")"; //显示的格式为20160120
                loadUrl(callBack);
            }
        }
                , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @JavascriptInterface
    public void onEvent(String eventId) {
        // Passes the page's event id to the analytics agent together with the current context.
        TCAgent.onEvent(context, eventId);

    }

    @JavascriptInterface
    public void addConsume(String type, String isJustSave) {
        if (jsCallbackListener != null) {
            jsCallbackListener.addConsume(type, isJustSave);
        }
    }

    @JavascriptInterface
    public void gotoConsumeEdit(String json, String isJustSave) {
        if (jsCallbackListener != null) {
            jsCallbackListener.editConsume(json, isJustSave);
        }
    }

    @JavascriptInterface
    public void reEditReimbursement(String expenseNo, String type, String isJustSave) {
        if (jsCallbackListener != null) {
            jsCallbackListener.reEditReimbursement(expenseNo, type, isJustSave);
        }
    }

    @JavascriptInterface
    public void log(String str) {
        // Each message goes to both the file log and logcat. If no file logger exists, as after
        // rebuilding from a Parcel, it only logs a warning.
        if (fileLogUtil != null) {
            fileLogUtil.log(str);
            logger.d("log==" + str);
        } else {
            logger.w("日志输入对象为空!!!!!");
        }
    }

    public void closeFileLog() {
        if (fileLogUtil != null) {
            fileLogUtil.close();
        }
    }

    public void loadCallback(String method, String data) {
        // data is inserted as a raw JavaScript expression, so it must already be valid JS, such as
        // a JSON text. When Util.isEmpty reports it empty, the call has no arguments. For example,
        // method "cb" with data {"code":"0"} gives javascript:cb({"code":"0"});.
        String callBack = "javascript:" + method + "(" + (Util.isEmpty(data) ? "" : data) + ");";
        loadUrl(callBack);
    }

    public void loadUrl(String url) {
        logger.d("加载Url: " + url);
        if (jsCallbackListener != null) {
            jsCallbackListener.loadUrl(url);
        } else {
            logger.e("未设置JSCallbackListener,无法实现跳转");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @JavascriptInterface
    public void setShowsScrollIndicator(String verticalScrollIndicatorVisible) {
        // Without a web view this does nothing. "0" shows the vertical scrollbar and turns
        // vertical scrolling back on for a NoVerticalScrollWebView. "1" hides the scrollbar and
        // turns that scrolling off. Any other value only shows a centered toast.
        if (webView != null) {
            if ("0".equals(verticalScrollIndicatorVisible)) {
                webView.setVerticalScrollBarEnabled(true);
                if (webView instanceof NoVerticalScrollWebView) {
                    NoVerticalScrollWebView noVerticalScrollWebView = (NoVerticalScrollWebView) webView;
                    noVerticalScrollWebView.setNoVerticalScroll(false);
                }
            } else if ("1".equals(verticalScrollIndicatorVisible)) {
                webView.setVerticalScrollBarEnabled(false);
                if (webView instanceof NoVerticalScrollWebView) {
                    NoVerticalScrollWebView noVerticalScrollWebView = (NoVerticalScrollWebView) webView;
                    noVerticalScrollWebView.setNoVerticalScroll(true);
                }
            } else {
                if (context != null) {
                    ToastUtil.showCenterToast(context, "传入的类型未知");
                }
            }
        }

    }

    /**
     * 选择日期
     */
    @JavascriptInterface
    public void setTravelDate(String flag, String callback) {
        // Hands the flag, the context, the callback name and this bridge to the date-selection
        // helper.
        DateSelectUtil.getInstance().selectDate(flag, context, callback, this);
    }

    /**
     * 选择城市
     */
    @JavascriptInterface
    public void setTravelLocation(String callback) {
        // Only a CommonWebActivity can open the city picker; from any other context the request is
        // ignored.
        if (context instanceof CommonWebActivity) {
            CommonWebActivity activity = (CommonWebActivity) context;
            activity.selectCity(this, callback);
        }
    }

    /**
     * @param type         1陪用  2，订单  3，退票改签
     * @param businessParams 参数    订单1234,订单1235
     * @param callback     小助手回调
     */
    @JavascriptInterface
    public void pullEpayPlug(String type, String businessParams, String callback) {
        // The stored token is decrypted with the key returned for this context. If decryption
        // throws, the token stays empty and the flow goes on with the empty string.
        SharedPreferences preferences = context.getSharedPreferences("sp_user_info",
                Activity.MODE_PRIVATE);
        String baseToken = preferences.getString("sp_user_ckid", "");
        String token = "";
        try {
            token = AESCbcUtil.getInstance().AESdecrypt(baseToken,
                    AESCbcUtil.getKey(context));
        } catch (Exception e) {

        }
        //陪用
        if ("1".equals(type)) {
            // Type "1" joins the applyFormNo array into a comma-separated list and cuts the
            // trailing comma, so ["A01","A02"] gives "A01,A02," and then "A01,A02". The list is
            // sent as a local "apply_order" broadcast, and the web activity is finished.
            StringBuilder forms = new StringBuilder("");
            if (TextUtils.isEmpty(businessParams)) {
                ToastUtil.showCenterToast(context, "请先选择申请单");
            } else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObjectInstrumentation.init(businessParams);
                    JSONArray array = jsonObject.getJSONArray("applyFormNo");
                    for (int i = 0; i < array.length(); i++) {
                        forms.append(array.get(i));
                        forms.append(",");
                    }
                    String businsessStr = forms.substring(0, forms.length() - 1);
                    Intent intent = new Intent();
                    //将需要跳转时候带入的参数放入到intent中
                    intent.putExtra("applyform", businsessStr);
                    intent.setAction("apply_order");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    if (context instanceof CommonWebActivity) {
                        ((CommonWebActivity) context).finish();
                    }
                } catch (JSONException e) {
                    // For malformed params the JSON error is only printed; no broadcast is sent
                    // and the activity stays open.
                    e.printStackTrace();
                }
            }
        } else if ("2".equals(type)) {
            //订单详情
            if (context instanceof CommonWebActivity) {
                CommonWebActivity activity = (CommonWebActivity) context;
                // Types "2" and "3" store the page callback on the activity, ask the presenter to
                // exchange the token in the matching mode, then pass the params to the activity.
                // Any other type does nothing.
                activity.mOrderTicketCallback = callback;
                ChangeAccessTokenPresenter presenter = new ChangeAccessTokenPresenter(activity);
                presenter.changeAccessToken(CaiKuApplicationLike.MID, token, "detail");
                activity.setOrderDetail(businessParams);
            }
        } else if ("3".equals(type)) {
            //退票改签
            if (context instanceof CommonWebActivity) {
                CommonWebActivity activity = (CommonWebActivity) context;
                activity.mOrderTicketCallback = callback;
                ChangeAccessTokenPresenter presenter = new ChangeAccessTokenPresenter(activity);
                presenter.changeAccessToken(CaiKuApplicationLike.MID, token, "refund_endorse");
                activity.setRefundAndEndorse(businessParams);
            }
        }
    }





    /* ------   ------   ------   ------   ------   ------   ------   ------   ------
     * 工具方法
     * ------   ------   ------   ------   ------   ------   ------   ------   ------
     * */


    private class HttpListener implements HttpUtil.OnHttpStatusListener {

        private String callback;
        /**
         * When true, responses decrement the shared counter and close the dialog only at zero or
         * below; when false, each response closes it.
         */
        private boolean isCountLoadingDialog;

        public HttpListener(String callback) {
            this.callback = callback;
            this.isCountLoadingDialog = false;
        }

        public HttpListener(String callback, boolean isCountLoadingDialog) {
            this.callback = callback;
            this.isCountLoadingDialog = isCountLoadingDialog;
        }

        @Override
        public void onStart(int mTaskId, Object mUserData) {
            logger.d("开始请求...");

            // The dialog is shown at the start of every request, whether or not the listener
            // counts.
            showLoadingDialog();

            logger.w("======>当前打开了 <" + loadingDialogOpenCount + "> 个加载框！");
        }

        @Override
        public void onSuccess(int mTaskId, Object mUserData, byte[] data) {
            // The body is decoded with the platform default charset.
            String res = new String(data);
            log("请求结果: ");
            log(res);
            logger.d("请求成功!" + res);

            if (isCountLoadingDialog) {
                if (--loadingDialogOpenCount <= 0) {
                    closeLoadingDialog();
                    logger.w(">close1");
                }
            } else {
                closeLoadingDialog();
                logger.w(">close2");
            }
            logger.w("-------------->当前打开了 <" + loadingDialogOpenCount + "> 个加载框！");
            // Resetting to 0 stops the counter from staying negative after more responses than
            // counted requests.
            if (loadingDialogOpenCount < 0) {
                loadingDialogOpenCount = 0;
            }

            try {
                // Code "1001" makes the listener show a re-login dialog with the message, and the
                // page callback is not called. Any other code sends the raw body to the page.
                Response response = JSON.parseObject(res, Response.class);
                //判断返回码
                if ("1001".equals(response.getCode())) {
                    jsCallbackListener.showReLoginDialog(response.getMsg());
                } else {
                    loadCallback(callback, res);
                }
            } catch (Exception e) {
                // If the body cannot be parsed into a Response, the page still gets a callback,
                // carrying a generated error response.
                Response response = Response.newErrorResponse();
                loadCallback(callback, response.toJson());
            }
        }

        @Override
        public void onFailure(int mTaskId, Object mUserData, byte[] data) {
            // data may be null here. Whatever it holds, the page receives a generated error
            // response.
            logger.e("请求出错:" + (data == null ? "null" : new String(data)));
            log("请求出错:");
            if (isCountLoadingDialog) {
                if (--loadingDialogOpenCount <= 0) {
                    closeLoadingDialog();
                    logger.w(">close1");
                }
            } else {
                closeLoadingDialog();
                logger.w(">close2");
            }
            logger.w("-------------->当前打开了 <" + loadingDialogOpenCount + "> 个加载框！");
            if (loadingDialogOpenCount < 0) {
                loadingDialogOpenCount = 0;
            }

            log(data == null ? "null" : new String(data));
            Response response = Response.newErrorResponse();
            loadCallback(callback, response.toJson());
        }
    }

    /**
     * 处理请求响应的基本操作
     */
    private class NoLoadingDialogHttpListener implements HttpUtil.OnHttpStatusListener {

        private String callback;

        public NoLoadingDialogHttpListener(String callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(int mTaskId, Object mUserData) {
        }

        @Override
        public void onSuccess(int mTaskId, Object mUserData, byte[] data) {
            // Handles responses the same way as HttpListener, without any dialog or counter work.
            String res = new String(data);

            try {
                Response response = JSON.parseObject(res, Response.class);
                //判断返回码
                if ("1001".equals(response.getCode())) {
                    jsCallbackListener.showReLoginDialog(response.getMsg());
                } else {
                    loadCallback(callback, res);
                }
            } catch (Exception e) {
                Response response = Response.newErrorResponse();
                loadCallback(callback, response.toJson());
            }
        }

        @Override
        public void onFailure(int mTaskId, Object mUserData, byte[] data) {
            Response response = Response.newErrorResponse();
            loadCallback(callback, response.toJson());
        }
    }
}
