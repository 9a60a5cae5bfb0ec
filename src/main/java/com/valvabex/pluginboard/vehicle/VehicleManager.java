/*
 * Bridges calls from a hybrid web page to native Android features for one plugin session, using
 * the activity, ids, url, title, parameter JSON, host gateway and result callback given to the
 * constructor. Methods that touch the UI mostly post their work to the activity's UI thread and
 * return at once with "" or null. Answers go back to the page as JavaScript strings built from a
 * callback name and run on the activity. The plugin result leaves through the callback field:
 * finishWithResult delivers it once and then clears it, while notifyResult and handleNotification
 * deliver it without clearing. Shared mutable state covers the duplicate-request guard, the queue
 * of timed loading messages drained through handler, and the dialog fields; the byte helpers turn
 * comma-separated decimal lists into bytes, run them through ByteCipher and print the result as
 * unsigned values.
 */
package com.valvabex.pluginboard.vehicle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.a.a.device.DataCollector;
import com.hybrid.web.view.dialog.WebViewDialog;
import com.valvabex.common.model.NotificationPayload;
import com.valvabex.common.model.TimedMessage;
import com.valvabex.common.util.BaseInfoUtil;
import com.valvabex.common.util.CookieConfig;
import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.valvabex.common.util.LocationHelper;
import com.valvabex.common.util.ToastUtil;
import com.valvabex.common.widget.LoadingDialog;
import com.valvabex.common.widget.PafDialog;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.bridge.DialogBridge;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe.view.LaunchLoadingDialog;
import com.valvabex.hybridframe2.Callback;
import com.valvabex.hybridframe2.FrameworkInfo;
import com.valvabex.hybridframe2.plugin.PluginHolder;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.bwm.BwmView;
import com.valvabex.pluginboard.order.OrderHelper;
import com.valvabex.pluginboard.portals.CKPluginCallback;
import com.valvabex.pluginboard.portals.PluginHostCallbacks;
import com.valvabex.pluginboard.portals.PluginResultHolder;
import com.valvabex.pluginboard.portals.Portals;
import com.valvabex.pluginboard.portals.SdkContext;
import com.valvabex.pluginboard.tools.CryptoTool;
import com.valvabex.pluginboard.vehicle.brower.BrowserPanel;
import com.valvabex.pluginboard.vehicle.brower.UrlInterceptor;
import com.valvabex.pluginboard.view.ActionSheet;
import com.valvabex.pluginboard.view.PickerDialog;
import com.valvabex.security.ByteCipher;
import com.valvabex.security.ParamAssembler;
import com.valvabex.spileboard.R;
import com.garnonia.zhifu.wallet.activity.jni.JniUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:js、webview交互处理类
 */
@Instrumented
public class VehicleManager implements WebViewDialog.Host, PafDialog.DialogCallback {

    /**
     * Two openPage calls for the same target plugin that come closer together than this many
     * milliseconds count as one request; a different target is never held back by this window.
     */
    private static final long MIN_REQUEST_INTERVAL = 500; //毫秒，过滤连续多次相同的请求
    /**
     * Time and target of the last openPage request that was let through; they start as 0 and null,
     * so a first call with a non-null target always passes.
     */
    private long lastRequestTime;
    private String lastRequest;
    /**
     * Created in the constructor, so it is bound to the Looper of the constructing thread; it
     * drives the loading message queue and the delayedExecute timers.
     */
    private Handler handler;

    //resultHolder
    private Portals.PAFPluginCallback callback;
    //all params
    private Activity activity;
    /**
     * Session plugin id, reused by getMerchantInfo, buildDeviceInfo, the token lookups,
     * invokeBridge, showDialog and startOrderWithDetail.
     */
    private String pluginId;
    /**
     * Passed unchanged to every plugin started through the gateway and to reloadPlugin.
     */
    private String channelId;
    private String url;
    private String title;
    /**
     * Launch parameter JSON, forwarded unchanged to other plugins and parsed by getMerchantId for
     * its "mid" field.
     */
    private String paramJson;
    /**
     * Host side that starts plugins, resolves plugin paths and returns signatures; every call that
     * goes through it needs this to be non-null.
     */
    private PluginHostCallbacks gateway;
    /**
     * Only read by reloadPlugin, which passes it on.
     */
    private final boolean closeOnFinish;

    /**
     * Driven only by loadingWithCustomDialog; "hide" dismisses it but keeps the instance, so the
     * next "show" reuses it.
     */
    private LaunchLoadingDialog customDialog;
    /**
     * Driven by loading and showLoading; "hide" and dismissLoading set it to null, so the next
     * show builds a fresh dialog.
     */
    private LaunchLoadingDialog loadingDialog;
    /**
     * Messages waiting for the loading dialog, each with a display duration; showNextRunnable
     * takes them from the front.
     */
    private ArrayList<TimedMessage> pendingItems;
    /**
     * setCookie appends every domain-plus-path it is given here, repeats included.
     */
    private List<String> cookieDomains = new ArrayList<>();

    /**
     * Stores the arguments as given, without checks. Because new Handler() binds to the current
     * thread, the constructing thread must have a Looper; without one the constructor throws.
     */
    public VehicleManager(Activity mActivity, String pluginId, String channelId, String paramJson, String url, String title, Portals.PAFPluginCallback pAFPluginCallback, boolean closeOnFinish, PluginHostCallbacks gateway) {
        this.activity = mActivity;
        this.pluginId = pluginId;
        this.channelId = channelId;
        this.paramJson = paramJson;
        this.url = url;
        this.title = title;
        this.callback = pAFPluginCallback;
        this.gateway = gateway;
        this.closeOnFinish = closeOnFinish;
        handler = new Handler();
    }


    /**
     * 获取Location信息
     */
    public String getLocationJson(LightCordovaActivity activity) {
        // Gives "{}" when no location comes back or reading it throws; otherwise latitude and
        // longitude are taken from positions 0 and 1 of the returned array.
        JSONObject result = new JSONObject();
        try {
            String[] location = LocationHelper.getLocation(activity, null);
            if (location != null) {
                result.put("latitude", location[0]);
                result.put("longitude", location[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    //打开浏览浮层
    public String openBrowserView(final Activity activity, final String url, final UrlInterceptor intercepter, final String title, final String descriptor) {
        // The panel is built and shown on the UI thread, and the activity is cast to
        // PafHybridframeActivity there. A different activity type throws on the UI thread, not in
        // the caller.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BrowserPanel browserPanel = new BrowserPanel(activity, url, intercepter, title, descriptor);
                PafHybridframeActivity currentActivity = (PafHybridframeActivity) activity;

                currentActivity.showBrowserPanel(browserPanel);
            }
        });
        // Returns before the panel appears; the page gets no signal of success.
        return "";
    }

    //打开BWM组件
    public String showBwmView(final Activity act, final String url, final int flag, final int duration) {
        // flag and duration go straight to BwmView.show on the UI thread; this one returns null
        // where openBrowserView returns "".
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BwmView(act).show(url, flag, duration);
            }
        });
        return null;
    }

    /**
     * 读取状态值
     *
     * @param key
     * @return
     */
    public String readStoredValue(String key) {
        // Values live in the VehicleManager2 singleton, so every VehicleManager instance reads and
        // writes the same store.
        String value = VehicleManager2.getInstance().getParam(key);
        return value;
    }

    /**
     * 写状态值
     *
     * @param key key
     * @param value value
     * @return String
     */
    public String saveStoredValue(String key, String value) {
        // Returns "" however the store handles the write.
        VehicleManager2.getInstance().putParam(key, value);

        return "";
    }


    /**
     * 同步的方式读取配置信息
     *
     * @param act
     * @param key
     * @return
     */
    public String readPreference(final Context act, String key) {
        // Reads the private "spileBoard" preferences file that writePreference writes; a missing
        // key gives "".
        SharedPreferences await = act.getSharedPreferences("spileBoard", Context.MODE_PRIVATE);
        String result = await.getString(key, "");
        return result;
    }

    /**
     * 写入配置，异步返回
     *
     * @param act
     * @param key
     * @param value
     * @return
     */
    public String writePreference(final Context act, String key, String value) {
        SharedPreferences await = act.getSharedPreferences("spileBoard", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a readPreference right after this sees the new value.
        await.edit().putString(key, value).apply();
        return "";
    }


    public String fetchSessionToken(final LightCordovaActivity activity, boolean withSign) {
        // Delegates with this session's pluginId and url; the activity and withSign come from the
        // caller.
        return gateway.resolvePluginPathWithContext(activity, pluginId, url, withSign);
    }

    /**
     * True only when param parses as JSON whose canChangeUser equals "01", ignoring case. A
     * missing field defaults to "00", and empty or unparseable input gives false.
     */
    private boolean canChangeUser(String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject json = JSONObjectInstrumentation.init(param);
                String canChangeUser = json.optString("canChangeUser", "00");
                if ("01".equalsIgnoreCase(canChangeUser)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True only when value parses as JSON whose rCode reads as 1000 through optInt; a missing or
     * non-numeric field reads as 0 and gives false.
     */
    private boolean isSuccessResponse(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject json = JSONObjectInstrumentation.init(value);
                int rCode = json.optInt("rCode");
                if (rCode == 1000) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds {"rCode":"-999","targetUrl":targetUrl}, with rCode as a string, and hands it to
     * finishWithResult, which reports it once through callback and then finishes the activity.
     */
    private void handleTokenInvalid(final LightCordovaActivity activity, String targetUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put("rCode", "-999");
            json.put("targetUrl", targetUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("VehicleManager", "Token未通过验证，请去登录");
        finishWithResult(activity, json.toString());
    }

    //检测钱包App是否安装
    public String checkWalletInstalled(LightCordovaActivity activity) {
        // Only the thrown lookup exception separates the two results: "true" when the package info
        // is found, "" otherwise.
        PackageManager pkgManager = activity.getPackageManager();
        String result = "";

        try{
            pkgManager.getPackageInfo("com.garnonia.zhifu.wallet.activity", PackageManager.GET_ACTIVITIES);
            result = "true";
        } catch (Exception e) {
        }
        return result;
    }

    public String launchWallet(Context context) {
        String result = "";
        PackageManager pkgManager = context.getPackageManager();
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity; then nothing starts. The result is "" in both cases.
        Intent intent = pkgManager.getLaunchIntentForPackage("com.garnonia.zhifu.wallet.activity");
        if (intent != null){
            context.startActivity(intent);
        }
        return result;
    }

    public String getParamJson() {
        return this.paramJson;
    }

    public String getUserToken() {
        return VehicleManager2.getInstance().describeStack();
    }

    public String getUrl() {
        return this.url;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Filters rapid repeats, then starts the target plugin on the UI thread. For example, target
     * "A" at t=1000 passes, "A" again at t=1300 is dropped (300 < 500), and "B" at t=1300 passes
     * because the target differs. targetPlugin must be non-null.
     */
    public String openPage(final Activity activity, final String targetPlugin, final String msg, final String data, final String callbackName, final int windowType) {
        long thisRequestTime = System.currentTimeMillis();
        if(!targetPlugin.equals(lastRequest) ||
                (thisRequestTime - lastRequestTime) >= MIN_REQUEST_INTERVAL) {//防止点击过快出现重复打开的情况
            // Only accepted requests update the guard, so a dropped repeat does not push the
            // window forward.
            lastRequest = targetPlugin;
            lastRequestTime = thisRequestTime;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // windowType 1 sets hide-on-pause to true and any other value sets it to
                    // false. This happens before the target starts, and only for a
                    // LightCordovaActivity.
                    if (activity instanceof LightCordovaActivity) {
                        boolean hideOnPause = false;
                        if (windowType == 1) {//隐藏模式
                            hideOnPause = true;
                        }
                        ((LightCordovaActivity) activity).setHideOnPause(hideOnPause);
                    }
                    // The target's result msg is wrapped as callbackName(msg) and handed to
                    // getSystemProperty, so the activity must be a PafHybridframeActivity and msg
                    // must already be a valid JavaScript argument list.
                    gateway.startPluginWithCallback(activity, targetPlugin, channelId, paramJson, msg, data, new Portals.PAFPluginCallback() {
                        @Override
                        public void onPluginCallback(String msg) {
                            ((PafHybridframeActivity) activity).getSystemProperty(callbackName + "(" + msg + ")");
                        }
                    });
                }
            });
        }
        // Returns "" whether the request was accepted or filtered.
        return "";
    }

    public String callPlugin(Activity activity, String pluginId, String msg, String data, Portals.PAFPluginCallback callback) {
        // Unlike openPage, this has no repeat filter, no UI-thread hop and no hide-on-pause
        // setting; the caller's callback gets the result directly.
        gateway.startPluginWithCallback(activity, pluginId, channelId, paramJson, msg, data, callback);
        return "";
    }

    /**
     * 获取商户信息
     *
     * @param context
     * @return
     */
    public String getMerchantInfo(final Context context) {
        // Starts from BaseInfoUtil's base object and adds merchant fields from ConfigManager;
        // pluginId is written under both "plugId" and "pluginId".
        JSONObject result = BaseInfoUtil.build(context);
        try {
            result.put("merchantNo", getMerchantNo());
            result.put("merchantAppId", getMerchantAppId());
            result.put("plugId", pluginId);
            result.put("pluginId", pluginId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public String showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so that callers on the JavaScript bridge thread can use
                // it; returns null at once.
                ToastUtil.show(activity, msg, Toast.LENGTH_SHORT);
            }
        });
        return null;
    }

    /**
     * Reads title (default "选择银行卡类别"), selectString as the JavaScript callback name, the content
     * option array and defaultSelect (default 0), then shows a single picker on the UI thread.
     */
    public String showPickerDialog(final PafHybridframeActivity activity, final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject data;
                String title = null;
                String callback = null;
                JSONArray dataArray;
                int defaultSelect = 0;
                PickerDialog dialog = new PickerDialog(activity);
                List<String> arys = new ArrayList<>();

                // If the JSON fails to parse, title and callback stay null and the option list
                // stays empty, so an empty picker opens and a selection runs no script.
                try {
                    data = JSONObjectInstrumentation.init(json);
                    title = data.optString("title", "选择银行卡类别");
                    callback = data.optString("selectString");
                    dataArray = data.optJSONArray("content");
                    defaultSelect = data.optInt("defaultSelect");
                    if (dataArray != null) {
                        for (int i2 = 0, len2 = dataArray.length(); i2 < len2; ++i2) {
                            arys.add(dataArray.optString(i2));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.setSelection(defaultSelect);
                dialog.setOptions(1, arys);
                dialog.setHeader(title);
                final String finalCallback = callback;
                dialog.setOnSelectListener(new PickerDialog.OnSelectListener() {
                    @Override
                    public void onSelect(int i) {
                        //返回选择的选项
                        if (!TextUtils.isEmpty(finalCallback)) {
                            String js = "";
                            // Example: selectString "onPick" and a choice at index 2 produce
                            // "onPick(2);", run through execJs.
                            js += finalCallback + "(";
                            js += i;
                            js += ");";
                            activity.execJs(js);
                        }
                    }
                });
                dialog.open();
            }
        });
        return null;
    }

    /**
     * Unlike showPickerDialog, this builds its views on the calling thread instead of posting to
     * the UI thread. Options come from "content", the title from "text" and the callback name from
     * "selectString".
     */
    public String showActionSheet(final PafHybridframeActivity activity, JSONObject data) {
        JSONArray content = data.optJSONArray("content");
        String title = data.optString("text");
        final String callback = data.optString("selectString");

        final ActionSheet sheet = new ActionSheet();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // Each option row fills the width and is 45dp tall.
        LinearLayout.LayoutParams optionlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        45, activity.getResources().getDisplayMetrics())
        );
        // The divider is 1 pixel high, since COMPLEX_UNIT_PX returns the value unchanged.
        LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1,
                        activity.getResources().getDisplayMetrics())
        );
        // Padding is one eighth of 45dp, cut by the shift: at density 2.0, 90px >> 3 = 11px.
        int dip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, activity.getResources().getDisplayMetrics())>>3;

        if (content != null) {
            for (int i1 = 0, len1 = content.length(); i1 < len1; ++i1) {
                TextView option = new TextView(activity);
                // Each listener captures its own final copy of the loop index, so it reports the
                // position of its own row.
                final int index = i1;
                option.setGravity(Gravity.CENTER);
                option.setTextColor(Color.BLACK);
                option.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                option.setText(content.optString(i1));
                option.setSingleLine(true);
                option.setEllipsize(TextUtils.TruncateAt.END);
                option.setPadding(dip, dip, dip, dip);
                option.setBackgroundColor(Color.WHITE);
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes before the callback runs; the index passed is the
                        // option's position in content, and dividers are not counted.
                        sheet.close();
                        if (!TextUtils.isEmpty(callback)) {
                            String js = "";
                            js += callback + "(";
                            js += index;
                            js += ");";
                            activity.execJs(js);
                        }
                    }
                });
                // Every option is followed by a grey divider, the last one included.
                layout.addView(option, optionlp);
                //line divider
                TextView line = new TextView(activity);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                layout.addView(line, linelp);
            }
        }

        // The title row is added after all options, so it sits at the bottom with a 10dp gap above
        // it; tapping it only closes the sheet.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(activity);
            titleTv.setText(title);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextColor(Color.BLACK);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleTv.setSingleLine(true);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setPadding(dip, dip, dip, dip);
            titleTv.setBackgroundColor(Color.WHITE);
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.close();
                }
            });

            LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            45, activity.getResources().getDisplayMetrics())
            );
            titlelp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, activity.getResources().getDisplayMetrics());
            layout.addView(titleTv, titlelp);
        }

        // The empty listener makes the container clickable, so taps on its background are taken by
        // it and do not reach the views below.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //no action
            }
        });
        // With content missing, the sheet still opens with only the title row, or empty if there
        // is no title either.
        sheet.open(activity, layout);
        return null;
    }

    /**
     * Does nothing unless the dialog is showing; only then is the reference dropped.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Each run shows the dialog for the head item, schedules itself again after that item's
     * duration and removes the head; an empty queue stops the chain. With durations [0, 2000]: run
     * 1 shows and reposts at 0, run 2 shows and reposts at 2000, run 3 finds the queue empty and
     * stops.
     */
    private Runnable showNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingItems != null && pendingItems.size() > 0) {
                //show the first one, and show next in duration
                TimedMessage item = pendingItems.get(0);
                // Relies on showLoading having created loadingDialog before it posts this
                // runnable.
                loadingDialog.show();
                handler.postDelayed(showNextRunnable, item.duration);
                pendingItems.remove(0);
            }
        }
    };

    /**
     * Reuses an existing dialog or builds one. Each call installs a fresh dismiss listener that
     * cancels any queued next step, then starts the queue on handler at once.
     */
    private void showLoading(final Activity activity, final ArrayList<TimedMessage> msgList) {
        if (loadingDialog == null) {
            loadingDialog = new LaunchLoadingDialog(activity);
        }
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    handler.removeCallbacks(showNextRunnable);//移除未显示的提示
                }
            }
        });
        handler.postDelayed(showNextRunnable, 0);
    }

    //显示Loading提示内容
    @JavascriptInterface
    public String loading(final Activity activity, final String func, final String content) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e("",  "func:" + func + ", content:" + content);
                // Pending steps are cancelled first, so every command, including an unknown func,
                // stops the current queue before anything else happens.
                handler.removeCallbacks(showNextRunnable);
                if (TextUtils.isEmpty(func)) {
                    return;
                }
                switch(func) {
                    case "show":
                        pendingItems = new ArrayList<>();
                        pendingItems.add(new TimedMessage(content, 0));
                        showLoading(activity, pendingItems);
                        break;
                    case "batch_show"://可传遍历数组，由原生调用多次
                        JSONArray array = new JSONArray();
                        array.put("sting1").put("string2");
                        JSONObject json = new JSONObject();
                        try {
                            json.put("content", array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("test",json.toString());

                        pendingItems = new ArrayList<>();
                        try {
                            json = JSONObjectInstrumentation.init(content);
                            JSONArray textArray = json.optJSONArray("content");
                            JSONArray timeArray = json.optJSONArray("time");
                            // The time array is indexed in step with content:
                            // {"content":["a","b"],"time":[1000]} gives a/1000 and b/0, because
                            // optLong returns 0 past the end. A missing content array throws and
                            // falls into the catch.
                            for (int i = 0, len = textArray.length(); i < len; ++i) {
                                String text = textArray.optString(i);
                                long time = timeArray.optLong(i);
                                TimedMessage timedMessage = new TimedMessage(text, time);
                                pendingItems.add(timedMessage);
                            }
                        } catch (Exception e) {
                            // On any failure the queue is replaced by a single zero-duration item
                            // that carries the exception message.
                            pendingItems.clear();
                            pendingItems.add(new TimedMessage(e.getMessage(), 0));
                            showLoading(activity, pendingItems);
                        }
                        showLoading(activity, pendingItems);
                        break;
                    case "hide":
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        break;
                }
            }
        });
        return null;
    }

    @JavascriptInterface
    public String loadingWithCustomDialog(final Activity activity, final String func, final String content) {
        if (TextUtils.isEmpty(func)) {
            return null;
        }
        switch(func) {
            case "show":
                if (customDialog == null) {
                    customDialog = new LaunchLoadingDialog(activity);
                }
                customDialog.show();
                break;
            case "batch_show"://可传遍历数组，由原生调用多次
                break;
            case "hide":
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                break;
        }
        return null;
    }


    /**
     * Parses msg into a NotificationPayload. Status "success" or "fail" dismisses the loading
     * dialog, sends payload.result through callback and calls exitApp(false) on a
     * LightCordovaActivity, all on the calling thread. Any other status opens a PafDialog on the
     * UI thread, with this object as its callback.
     */
    public String handleNotification(final Activity activity, String msg) {
        Logger.e("", "notification:" + msg);
        NotificationPayload payload = new NotificationPayload(msg);
        if ("success".equals(payload.status)) {
            dismissLoading();
            callback.onPluginCallback(payload.result);
            if (activity instanceof LightCordovaActivity) {
                ((LightCordovaActivity)activity).exitApp(false);
            }
        } else if ("fail".equals(payload.status)) {
            dismissLoading();
            callback.onPluginCallback(payload.result);
            if (activity instanceof LightCordovaActivity) {
                ((LightCordovaActivity)activity).exitApp(false);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listeners from createPositiveListener and createNegativeListener dismiss
                    // this field, so a newer notification dialog replaces the one they close.
                    widgetDialog = new PafDialog(activity, R.style.paf_dialog);
                    resultStatus = payload.status;
                    widgetDialog.configure(payload, VehicleManager.this, activity);
                }
            });
        }
        return null;
    }

    /**
     * 拼装字符串
     *
     * @param appId     appId
     * @param appVersion 插件包版本
     * @param framversion 框架版本
     * @return String
     */
    public String buildParams(String appId, String appVersion, String channelId, String framversion) {
        // All four values must be non-empty, or the result is "". The literal text "null" passes
        // that check and is then blanked: ("app1","null","ch","2.0") becomes
        // assemble("app1","","ch","2.0"). Error is caught as well as Exception, so any failure in
        // the assembler also gives "".
        String result = "";
        try {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(framversion)) {
                if (appId.equals("null")) {
                    appId = "";
                }
                if (appVersion.equals("null")) {
                    appVersion = "";
                }
                if (channelId.equals("null")) {
                    channelId = "";
                }
                if (framversion.equals("null")) {
                    framversion = "";
                }
                result = ParamAssembler.assemble(appId, appVersion, channelId, framversion);
            }
        } catch (Exception | Error e) {
            result = "";
        }
        return result;
    }



    @SuppressLint("SetJavaScriptEnabled")
    public String loadPage(final Activity activity, final String url, final String params, final String title, final String descriptor, final boolean hasNav, String optionsJson) {
        JSONObject data = null;
        try {
            data = JSONObjectInstrumentation.init(optionsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loadPageWithOptions(activity, url, params, title, descriptor, hasNav, data, "");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public String loadPageWithOptions(final Activity activity, final String url, final String params, final String title, final String descriptor, final boolean hasNav, final JSONObject options, final String openedByWindow) {
        Logger.e("", "load: url:" + url + ", header:" + params + ", title:" + title);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewDialog.Descriptor dm = new WebViewDialog.Descriptor("");

                if (!TextUtils.isEmpty(descriptor)) {
                    dm = new WebViewDialog.Descriptor(descriptor);
                }
                int customX = -1, customY = -1;//表示区域位置
                if ("areaFrame".equals(dm.mode)) {
                    PafHybridframeActivity act = (PafHybridframeActivity)activity;
                    customX = act.areaX;
                    customY = act.areaY;
                }

                WebViewDialog wView = new WebViewDialog(activity, VehicleManager.this, dm, customX, customY, hasNav, options, title);

                HashMap<String, String> value = null;
                // params is a flat JSON object turned into a string map for load, with each value
                // read through optString. Example: {"a":1} gives {"a":"1"}. A parse error discards
                // the partial map and passes null.
                if (!TextUtils.isEmpty(params)) {
                    try {
                        value = new HashMap<>();
                        JSONObject json = JSONObjectInstrumentation.init(params);
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String text = keys.next();
                            String text2 = json.optString(text);
                            Logger.e("", "key:" + text + ",value:" + text2);
                            value.put(text, text2);
                        }
                    } catch (JSONException e) {
                        value = null;
                    }
                }
                // Shown and hidden marks are paired: markOverlayShown right after load,
                // markOverlayHidden when the dialog is dismissed.
                wView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activity instanceof LightCordovaActivity) {
                            ((LightCordovaActivity)activity).markOverlayHidden();
                        }
                    }
                });
                wView.load(url, value, openedByWindow);
                if (activity instanceof LightCordovaActivity) {
                    ((LightCordovaActivity)activity).markOverlayShown();
                }

            }
        });
        return null;
    }

    public String getAppPackage(Activity activity) {
        return activity.getPackageName();
    }


    /**
     * Expects JSON with cookieDomain, cookiePath, cookieName and cookieValue. Domain "d" with path
     * "/p" gives the URL "d/p", and name n with value v gives the cookie n="v", the value wrapped
     * in double quotes. A missing field throws before anything is stored, but the sync still runs.
     */
    public String setCookie(final String value, final Activity act) {
        CookieManager cookieManager = CookieManager.getInstance();
        try {
            JSONObject json = JSONObjectInstrumentation.init(value);
            String domain = json.getString("cookieDomain") + json.getString("cookiePath");
            String cookie = json.getString("cookieName") + "=\"" + json.getString("cookieValue") + "\"";
            cookieDomains.add(domain);
            // The static CookieConfig.domain holds only the latest domain, while cookieDomains
            // keeps them all.
            CookieConfig.domain = domain;
            cookieManager.setCookie(domain, cookie);
            Logger.log("cookie", "setCookie : " + domain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CookieSyncManager.getInstance().sync();
        return null;
    }



    public String initPlugin(Activity context, String originPluginId, String msg) {
        // Delegates to the singleton and passes this session's parameter JSON along with the
        // origin plugin id and msg.
        VehicleManager2.getInstance().openPage(context, originPluginId, msg, getParamJson());
        return null;
    }


    /**
     * 延迟执行动作
     *
     * @param activity 当前Activity
     * @param jsonArray [msg,delaySeconds,action]
     */
    public void delayedExecute(final Activity activity, final JSONArray jsonArray) {
        if (jsonArray == null) {
            Log.e(VehicleManager.class.getSimpleName(), "jsonArray is null");
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = jsonArray.optString(0);
                    long delay = jsonArray.optLong(1) * 1000;
                    String jsCode = jsonArray.optString(2);
                    Log.e("TAG","Wait : "+msg+", "+delay+", "+jsCode);
                    final LoadingDialog loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show(msg,false,false);
                    // The timer runs on handler, which is bound to the constructing thread, not
                    // necessarily the UI thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            executeJs(jsCode,activity);
                        }
                    },delay);
                }
            });
        }
    }

    /**
     * Runs the script only when it is non-empty and the activity is a LightCordovaActivity;
     * otherwise it only logs.
     */
    private void executeJs(String jsCode, Activity activity) {
        Log.d(getClass().getName(),"executeJs");
        Log.d(getClass().getName(),"js is right"+!TextUtils.isEmpty(jsCode));
        Log.d(getClass().getName(),"isLightCordovaActivity"+(activity instanceof LightCordovaActivity));
        if (!TextUtils.isEmpty(jsCode) && activity instanceof LightCordovaActivity) {
            ((LightCordovaActivity) activity).execJsNow(jsCode);
        }
    }


    public void reloadPlugin(Context context, boolean withSign, PluginHolder pluginZip) {
        // Uses the stored activity, not the context argument, and replaces the session plugin id
        // with pluginZip's id; the other session values and callback are reused.
        VehicleManager2.getInstance().repairAndStart(activity, pluginZip.pluginId, channelId, paramJson, url, title, this.callback, withSign, closeOnFinish);
    }

    /**
     * 获取插件数据，Token未通过验证时结束页面
     *
     * @param activity  活动activity
     * @param packageId 包ID
     * @param callback  未通过验证时返回的targetUrl
     * @return 结果
     */
    public String fetchTokenAndCheck(final LightCordovaActivity activity, final String packageId, final boolean withSign, String callback) {
        // The check reads canChangeUser from the session url, not from the result. Only when the
        // url carries canChangeUser "01" and the result lacks rCode 1000 does the page finish with
        // the -999 JSON; the raw result is returned either way.
        String result = gateway.resolvePluginPath(activity, packageId, pluginId, url, getParamJson(), withSign);
        if (canChangeUser(url) && !isSuccessResponse(result)) {
            handleTokenInvalid(activity, callback);
        }
        return result;
    }


    public String getMerchantNo() {
        // Both merchant values are read from static ConfigManager fields at call time, not
        // captured per session.
        return ConfigManager.merchantNo;
    }

    public String getMerchantAppId() {
        return ConfigManager.merchantAppId;
    }


    /**
     * With no stored activity, the result is delivered at once on the calling thread; otherwise it
     * is delivered on the stored activity's UI thread. Either way the callback is cleared after
     * the first delivery, so a repeat call reports nothing. Finishing the given activity is posted
     * separately to the main looper.
     */
    public String finishWithResult(final Activity activity, final String result) {
        if(this.activity == null) {
            if(callback != null) {
                callback.onPluginCallback(result);
                callback = null;
            }
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(VehicleManager.this.callback != null) {
                        VehicleManager.this.callback.onPluginCallback(result);
                        VehicleManager.this.callback = null;
                    }
                }
            });
        }

        // Posting, rather than calling finish directly, lets finishWithResult return before the
        // activity closes; a null activity skips the finish.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(activity != null) {
                    activity.finish();
                }
            }
        });
        return null;
    }

    /**
     * Same delivery path as finishWithResult, but the callback is kept and no activity is
     * finished, so it can report several times.
     */
    public String notifyResult(final Activity defaultAct, final String result) {
        if(this.activity == null) {
            if(callback != null) {
                callback.onPluginCallback(result);
            }
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(VehicleManager.this.callback != null) {
                        VehicleManager.this.callback.onPluginCallback(result);
                    }
                }
            });
        }
        return null;
    }


    /**
     * Collects host, plugin and framework details into one JSON object. The version name falls
     * back to "NULL" when the host package lookup fails, and any JSONException leaves the fields
     * put so far.
     */
    public String buildDeviceInfo(final Context context, final PluginHolder pluginZip) {
        JSONObject result = new JSONObject();
        try {
            String verName = "NULL";
            try {
                PackageInfo manager = null;
                manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                verName = manager.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //商户App版本号
            result.put("merchantAppVer", verName);
            //包平台插件id
            result.put("packagePlatformPluginId", pluginId);
            //包平台插件版本
            result.put("packagePlatformPluginVer", pluginZip.version);

            //设备id
            result.put("deviceId", DeviceInfoUtil.getDeviceId(context));
            //SDK框架id，SDK框架版本
            result.put("frameworkId", pluginZip.pluginId);
            result.put("frameworkVer", pluginZip.frameVersion);

            //SDK的版本号
            result.put("sdkVersion", context.getResources().getString(R.string.paf_build_sdkverson));

            //是否单钱包环境，1:单钱包，0：非单钱包
            result.put("isYQB", context.getPackageName().equalsIgnoreCase("com.garnonia.zhifu.wallet.activity") ? "1" : "0");

            // The unique id is read from SdkContext under a key built from the framework plugin
            // id, and the cast expects it to be stored as a String.
            result.put("uniqueID", (String) SdkContext.getInstance().get(FrameworkInfo.buildUniqueId(pluginZip.pluginId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    public String getChannelId() {
        return channelId;
    }

    public String queryPlugin(String pluginId) {
        // Signature lookup is left to the gateway; this class adds nothing.
        return gateway.getSignature(pluginId);
    }

    public String handleCallback(Activity act, PluginBoardConfig pluginBoardConfig, String msg) {
        // Returns null without reading its arguments.
        return null;
    }

    /**
     * 封装Vehicle调用Tool加密
     *
     * @param activity 当前Activity
     * @param data     待加密数据
     * @return 返回加密结果
     */
    public String encryptWithDeviceId(final Activity activity, final String data) {
        // The device id from DeviceInfoUtil is the second argument to CryptoTool.encrypt, so the
        // same data gives device-specific output.
        return CryptoTool.encrypt(data, DeviceInfoUtil.getDeviceId(activity));
    }


    /**
     * 将原deviceId返回
     *
     * @param activity 当前Activity
     * @return 设备id
     */
    public String getDeviceId(final Activity activity) {
        return DeviceInfoUtil.getDeviceId(activity);
    }


    public String closeView(Activity activity) {
        // Closing is left to PageCloser; the caller gets "" right away.
        PageCloser.close(activity);
        return "";
    }


    public String invokeBridge(final Activity activity, final String intent, final String extra, String version, String appid, String method, String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and adds the merchant app id, the "mid" from paramJson and
                // the session pluginId to the page's arguments.
                BridgeInvoker.invoke(activity, intent, extra, version, appid, getMerchantAppId(), method, getMerchantId(), pluginId, callback);
            }
        });
        return "";
    }

    /**
     * Gives "" when paramJson has no "mid" or fails to parse.
     */
    private String getMerchantId() {
        String mid = "";
        try {
            JSONObject json = JSONObjectInstrumentation.init(paramJson);
            mid = json.optString("mid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mid;
    }

    public String convertPayload(String msg) {
        return OrderHelper.convertPayload(msg);
    }


    public void startOrder(final LightCordovaActivity activity, final String msg, final String data, final String callback, String callback2) {
        // The app environment comes from ConfigManager, and an empty anonymous PluginResultHolder
        // is passed as the result holder.
        OrderHelper.startOrder(activity, ConfigManager.getInstance().getAppEnv(), data, callback, new PluginResultHolder<String>() {});
    }

    public void startOrderWithDetail(final LightCordovaActivity activity, final String msg, final String data, final String callback, String merFrameNo, String pluginId2, String frameVersion, String pmMid, String cKey, String token, String callback2) {
        // Passes the session pluginId as well as the page-supplied pluginId2, together with an
        // empty anonymous result holder.
        OrderHelper.startOrderWithDetail(activity, msg, pluginId, data, callback, merFrameNo, pluginId2, frameVersion, pmMid, cKey, token, new PluginResultHolder<String>() {});
    }

    @Override
    public void onWebviewCancel(PafHybridframeActivity activity) {
        // Tells the page that the overlay was cancelled by firing the Cordova document event
        // openWebview_cancel.
        activity.execJs("javascript:cordova.fireDocumentEvent('openWebview_cancel');");
    }

    @Override
    public void onDismiss2(NotificationPayload payload) {

    }

    @Override
    public void onCancel2(DialogInterface dialog) {

    }

    @Override
    public View.OnClickListener createPositiveListener(final String action, final Activity activity) {
        // Positive and negative listeners behave the same: run the action script, then dismiss the
        // current widgetDialog.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeJs(action, activity);
                widgetDialog.dismiss();
            }
        };

    }

    @Override
    public View.OnClickListener createNegativeListener(final String action, final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeJs(action, activity);
                widgetDialog.dismiss();
            }
        };
    }

    @Override
    public void onBackPressed(String action, Activity activity) {
        // Runs the action script only; the dialog is not dismissed here.
        executeJs(action, activity);
    }

    /**
     * Set by handleNotification; createPositiveListener and createNegativeListener use it to close
     * the dialog.
     */
    PafDialog widgetDialog;
    String resultStatus;

    public void showDialog() {
        // The dialog is looked up through DialogBridge by the stored activity and the session
        // pluginId, and shown only if it exists and is not already showing.
        LaunchLoadingDialog loadingDialog2 = DialogBridge.getDialog(activity, pluginId);
        if (loadingDialog2 != null && !loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
    }


    /**
     * An empty origin gives "" and a log line. Otherwise the device id comes from SdkContext,
     * falling back to DataCollector's uuid. The key index stays 0 unless a plugin id is given. The
     * timestamp is formatted as yyyyMMddHHmmss with Locale.CHINA in the default time zone.
     */
    String buildPmData(String origin, String pluginId) {
        String result = "";
        if (TextUtils.isEmpty(origin)) {
            Logger.e("VehicleExecutor", "getPM but body is empty!");
        } else {
            SdkContext sdkContext = SdkContext.getInstance();
            String deviceId = (String) sdkContext.get(SdkContext.KEY_DEVICE_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DataCollector.getUuid(activity);
            }

            int keyIndex = 0;
            if (!TextUtils.isEmpty(pluginId)) {
                keyIndex = JniUtils.getPMKeyIndex(pluginId, deviceId);
            }

            //origin, deviceId, currentTime, keyIndex
            result = JniUtils.getPM1(
                    origin,
                    deviceId,
                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()),
                    keyIndex
            );
        }


        return result;
    }


    /**
     * 获取数据加密key
     * @param pluginId pluginId
     * @return key
     */
    String getKeyForPlugin(String pluginId) {
        String key = "";
        SdkContext sdkContext = SdkContext.getInstance();
        String deviceId = (String) sdkContext.get(SdkContext.KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DataCollector.getUuid(activity);
        }
        int keyIndex = 0;
        if (!TextUtils.isEmpty(pluginId)) {
            keyIndex = JniUtils.getPMKeyIndex(pluginId, deviceId);
        }
        key = deviceId.substring(keyIndex);
        return key;
    }

    /**
     * Input like "1, 2,255" is trimmed and stripped of spaces, then split into 1, 2 and 255; the
     * cast keeps the low 8 bits, so 255 becomes -1. Output bytes are mapped back to 0 to 255 and
     * joined with ", ", so [1, -1] prints as "1, 255". Any non-integer token, such as one holding
     * a tab, makes the result "".
     */
    String transformBytes(String data) {
        byte[] dataBytes = new byte[0];

        int[] result = new int[]{};
        if (!TextUtils.isEmpty(data)) {
            data = data.trim().replace(" ", "");
            String[] bytes = data.split(",");
            if (bytes.length > 0) {
                dataBytes = new byte[bytes.length];
                for (int i = 0; i < bytes.length; ++i) {
                    try {
                        int byteValue = Integer.parseInt(bytes[i]);
                        dataBytes[i] = (byte) byteValue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                // An empty or null transform result leaves result empty, so the method returns "".
                byte[] key = ByteCipher.transform(dataBytes);
                if (key != null && key.length > 0) {
                    result = new int[key.length];
                    for (int i = 0; i < key.length; ++i) {
                        int keyi = key[i];
                        if (keyi < 0) {
                            keyi += 256;
                        }
                        result[i] = keyi;
                    }
                }
            }
        }

        String keyStr = "";
        if (result.length > 0) {
            // Arrays.toString gives "[1, 255]"; the substring cuts the brackets and leaves "1,
            // 255".
            keyStr = Arrays.toString(result);
            keyStr = keyStr.substring(1, keyStr.length() - 1);
        }
        return keyStr;
    }

    /**
     * Same parse and format as transformBytes, but both data and key must be non-empty, and the
     * key goes to ByteCipher.transformWithKey.
     */
    String transformBytesWithKey(String data, String key) {
        byte[] dataBytes = new byte[0];

        int[] result = new int[0];
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
            data = data.trim().replace(" ", "");
            String[] bytes = data.split(",");
            if (bytes.length > 0) {
                dataBytes = new byte[bytes.length];
                for (int i = 0; i < bytes.length; ++i) {
                    try {
                        int byteValue = Integer.parseInt(bytes[i]);
                        dataBytes[i] = (byte) byteValue;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
                byte[] bytResult = ByteCipher.transformWithKey(dataBytes, key);
                if (bytResult != null && bytResult.length > 0) {
                    result = new int[bytResult.length];
                    for (int i = 0; i < bytResult.length; ++i) {
                        int keyi = bytResult[i];
                        if (keyi < 0) {
                            keyi += 256;
                        }
                        result[i] = keyi;
                    }
                }
            }
        }

        String keyStr = "";
        if (result.length > 0) {
            keyStr = Arrays.toString(result);
            keyStr = keyStr.substring(1, keyStr.length() - 1);
        }
        return keyStr;
    }

    /**
     * Acts only when callback is a CKPluginCallback. That callback gets msg and waits for
     * approval; its string answer is run in the page as data(result), so data names the JavaScript
     * function. Returns "" at once.
     */
    String openMerchantView(final LightCordovaActivity activity, final String msg, final String data) {
        Log.d("CKPluginCallback", "openMerchantView");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null && callback instanceof CKPluginCallback) {
                    ((CKPluginCallback)callback).waitForApproval(msg, new Callback() {
                        @Override
                        public void callback(Object args) {
                            String result = (String) args;
                            handleResult(result);
                        }

                        public void handleResult(final String result) {
                            Log.d("CKPluginCallback", "callback: " + result);
                            // A finishing page skips the script, so a late approval does not run
                            // code in a closing activity.
                            if (!activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String code = data + "(" + result + ")";
                                        activity.execJs(code);
                                    }
                                });

                            }
                        }
                    });
                }
            }
        });
        return "";
    }

}
