/*
 * Hosts a stack of hybrid web pages inside one Android activity. Each page is a WebViewHolder
 * keyed by view id in viewHolders, and webView and currentHolder point at the page on top.
 * Navigation requests create, preload or reuse holders, attach them to webContainer above or below
 * the current page and slide them in or out; the ViewAnimationListener that ends each slide makes
 * the new holder current. Scripts for pages that are not ready are queued in pendingScripts under
 * a url plus mode key and flushed when a page finishes loading or becomes current. Lifecycle, key,
 * touch, menu, result and broadcast events go to the current web view or to the ActivityListener,
 * and subclasses supply the abstract hooks.
 */
package com.valvabex.cordova;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.EventRecorder;
import com.valvabex.pluginboard.vehicle.PluginBoardConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses set the percent fields before onCreate reads them. They also supply an
 * activityListener that implements PluginBoardConfig, because applyStatusBarStyle casts it without
 * a check whenever a page is attached.
 */
@SuppressLint("ClickableViewAccessibility")
@Instrumented
public abstract class LightCordovaActivity extends Activity implements ActivityInterface {

    private final static String TAG = "CordovaActivity";

    protected RelativeLayout webContainer;
    protected RelativeLayout contentContainer;
    /**
     * Assigned by initRootView and by each finished ViewAnimationListener, and set to null in
     * onDestroy, so code that runs later on another thread checks it again before use.
     */
    protected CordovaWebView webView;// 当前激活view
    /**
     * One client pair is created in ensureWebView and shared by every holder's web view.
     */
    CordovaWebViewClient webViewClient;
    CordovaChromeClient webChromeClient;

    public ActivityListener activityListener;

    protected RootLayout rootLayout;

    /**
     * After initRootView this is set only when hasRootPage is true; otherwise it stays null until
     * the first slide ends.
     */
    private WebViewHolder currentHolder;// 最顶层的活动view
    protected boolean reloadFlag;// 是否为重新加载

    /**
     * While overlayView is non-null, the back key goes to this provider instead of the web view.
     */
    ViewProvider overlayProvider;
    View overlayView;
    /**
     * When false, back and menu keys skip the web view and get the default activity handling.
     */
    boolean webBackEnabled = true;

    /**
     * Insets of webContainer as percentages of the page size, applied as padding in onCreate; for
     * example topPercent 10 on a 1920 px page height gives 192 px of top padding.
     */
    public int topPercent = 0;
    public int leftPercent = 0;
    public int rightPercent = 0;
    public int bottomPercent = 0;
    /**
     * Share of the screen that the page takes up; onCreate splits the remaining space evenly as
     * rootLayout padding.
     */
    public float widthPercent = 1f;
    public float heightPercent = 1f;

    /**
     * When true, the root holder becomes current at once in initRootView, opening root2 again
     * calls onRootReload, and slides that end on root2 do not call onLoadingFinished.
     */
    protected boolean hasRootPage = false;

    /**
     * Entries are removed by closeView; onDestroy destroys every entry's web view and clears the
     * map.
     */
    private Map<String, WebViewHolder> viewHolders = new HashMap<>();// viewId:webViewHolder

    /**
     * Plugins get this pool through getExecutor; onDestroy shuts it down, and after that it
     * accepts no new tasks.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private String launchUrl = null;

    public String rootViewId = "";
    /**
     * Moves from CREATED to RESUMED on the first onResume only. It becomes DESTROYED in exitApp,
     * or in onDestroy when no web view exists, and onPause then skips handlePause.
     */
    private int lifecycleState = STATE_CREATED;
    private final static int STATE_CREATED = 0;
    private final static int STATE_RESUMED = 1;
    private final static int STATE_DESTROYED = 2;
    // Plugin to call when activity result is received
    protected ResultCallback resultCallback = null;
    /**
     * Passed to handlePause and handleResume; loadUrl reads it from the KeepRunning extra, and
     * onResume forces it to true after a reload.
     */
    protected boolean keepRunning = true;

    /**
     * Counts exitApp calls so that only the first call finishes the activity.
     */
    int finishAttempts = 0;
    int transitionDuration = 500;
    private boolean firstPageLoad = true;
    private boolean pendingClearHistory = false;
    /**
     * Keys have the form url + "_" + mode. Mode 0 queues are flushed when a page finishes loading
     * or after its slide ends; modes 1 and 2 are moved into mode 0 by registerFor.
     */
    Map<String, PendingScript> pendingScripts = new HashMap<>();
    /**
     * When this is set and resultCallback is null, onActivityResult looks up the plugin with this
     * name through the web view's plugin manager.
     */
    private String callbackClassName;
    boolean pendingLoad = false;
    /**
     * Pixel size of one page. onCreate sets it from the percent fields and openUrl measures it
     * again from contentContainer; it sets every slide distance.
     */
    public int pageWidth;
    public int pageHeight;

    int screenWidth;
    int screenHeight;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "CordovaActivity.onCreate()");
        super.onCreate(savedInstanceState);

        // The cookie sync manager is created before the launch check, so the getInstance calls in
        // onPause and onResume have an instance to use.
        WebUtils.init(this);
        CookieSyncManager.createInstance(this);

        // When a saved state exists nothing is built here, so rootLayout and both containers stay
        // null for this instance.
        if (savedInstanceState == null) {
            // 判断加载ready
            if (!isLaunchReady()) {
                exitApp(true);
                return;
            }
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

            // Example: a 1080 x 1920 display with widthPercent 0.8 and heightPercent 1 gives an
            // 864 x 1920 page.
            int width = (int) (display.getWidth() * widthPercent);
            int height = (int) (display.getHeight() * heightPercent);
            pageWidth = width;
            pageHeight = height;
            rootLayout = new RootLayout(this, screenWidth, screenHeight);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setBackgroundColor(0x77000000);
            LinearLayout.LayoutParams rootLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(rootLayoutParam);

            // Subtraction binds tighter than the shift, so this is half of the free space: (1080 -
            // 864) >> 1 = 108 px on each side, which centres the page.
            int paddingH = screenWidth - width >> 1;
            int paddingV = screenHeight - height >> 1;

            rootLayout.setPadding(paddingH, paddingV, paddingH, paddingV);


            // The placeholder is child 0 of the vertical root layout and has the status bar
            // height, so content starts below it; applyStatusBarStyle shows or hides it.
            statusBarView = new View(this);
            LinearLayout.LayoutParams statusBarLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusBarView.setLayoutParams(statusBarLp);
            rootLayout.addView(statusBarView, 0);

            // contentContainer wraps webContainer so that showBrowserPanel can swap an overlay in
            // next to it.
            contentContainer = new RelativeLayout(this);
            RelativeLayout.LayoutParams contentContainerLp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentContainer.setLayoutParams(contentContainerLp);
            contentContainer.setBackgroundColor(Color.TRANSPARENT);
            rootLayout.addView(contentContainer);

            webContainer = new RelativeLayout(this);
            RelativeLayout.LayoutParams webContainerLp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            webContainer.setLayoutParams(webContainerLp);
            webContainer.setBackgroundColor(Color.TRANSPARENT);
            // Integer arithmetic turns the percent insets into pixels; for example leftPercent 5
            // on an 864 px page gives 4320 / 100 = 43 px.
            webContainer.setPadding(leftPercent * width / 100, topPercent * height / 100, width * rightPercent / 100, height * bottomPercent / 100);
            contentContainer.addView(webContainer);

            // Failures here, Error subclasses included, are only printed, so creation goes on.
            // rootLayout is not made the content view until initRootView runs.
            try {
                this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                setupCookies();
                if (activityListener != null) activityListener.onInit();
                registerConfigReceiver();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    // 用于在webView上面展示一个遮罩, 显示的时候父容器换成contentContainer
    public void showBrowserPanel(final ViewProvider overlayProvider) {
        // getView runs on the caller's thread. The swap is posted to the UI thread: the overlay is
        // added at page width, then the current web view is detached from webContainer.
        this.overlayProvider = overlayProvider;
        this.overlayView = overlayProvider.getView();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                contentContainer.addView(overlayView, lp);
                webContainer.removeView(webView);
            }
        });
    }

    /**
     * Undoes showBrowserPanel only when an overlay is set. It appends the current web view to
     * webContainer again and clears both overlay fields, so keys go back to the web view.
     */
    public void hideOverlay() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (overlayView != null) {
                    webContainer.addView(webView);
                    contentContainer.removeView(overlayView);
                    overlayView = null;
                    overlayProvider = null;
                }
            }
        });
    }

    private void setupCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    protected CordovaWebView createWebView() {
        return new CordovaWebView(this);
    }

    /**
     * Construct the default chrome client.
     *
     * @param webView
     */
    private CordovaChromeClient createChromeClient(CordovaWebView webView) {
        return new CordovaChromeClient(this, webView);
    }

    /**
     * Keys are lower-cased before lookup, so extras must be stored under lower-case keys. A value
     * that is not a Boolean is read through toString: the string "true" gives true and "yes" gives
     * false. A missing key keeps defValue.
     */
    public boolean getBoolExtra(String key, boolean defValue) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = key.toLowerCase(Locale.getDefault());
            Boolean b = null;
            try {
                b = (Boolean) extras.get(key);
            } catch (ClassCastException e) {
                b = "true".equals(extras.get(key).toString());
            }
            if (b != null)
                defValue = b.booleanValue();
        }
        return defValue;
    }

    /**
     * Uses the same lower-case lookup as getBoolExtra; a missing key or a value that is not a
     * String returns defValue.
     */
    public String getStringExtra2(String key, String defValue) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = key.toLowerCase(Locale.getDefault());

            String s = extras.getString(key);
            if (s != null)
                defValue = s;
        }
        return defValue;
    }

    /**
     * Called when the system is about to start resuming a previous activity.
     */
    @Override
    protected void onPause() {
        // The listener hears first; then the web view is marked hidden and cookie syncing stops
        // until onResume starts it again.
        super.onPause();
        if (activityListener != null)
            activityListener.onPause2(this);
        markHidden();
        CookieSyncManager.getInstance().stopSync();

        Logger.debug(TAG, "Paused the application!");

        // exitApp sets the state to DESTROYED before finish, so a pause caused by finishing does
        // not call handlePause.
        if (lifecycleState != STATE_DESTROYED) {
            // 设置为后台状态
            if (webView != null)
                webView.handlePause(this.keepRunning);
        }
    }

    /**
     * Called when the activity receives a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "LightCordovaActivity onNewIntent....");

        //Forward to plugins
        if (this.webView != null) {
            // Intents reach plugins only through the current web view and are dropped while none
            // exists.
            this.webView.onNewIntent(intent);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener hears first, then cookie syncing starts again.
        if (activityListener != null)
            activityListener.onResume2(this);

        CookieSyncManager.getInstance().startSync();
        Logger.debug(TAG, "Resuming the App");

        Logger.debug(TAG, "CB-3064: The errorUrl is " + getStringExtra2("ErrorUrl", null));
        // The first resume after onCreate only records the state, because the web view has not
        // been paused yet; later resumes resume the web view and show it.
        if (lifecycleState == STATE_CREATED) {
            lifecycleState = STATE_RESUMED;
        } else {
            if (webView != null) {
                webView.handleResume(this.keepRunning);
                // In effect, when reloadFlag is set, keepRunning becomes true and the flag is
                // cleared; otherwise both stay as they were.
                if ((this.keepRunning == false || reloadFlag) && reloadFlag) {
                    this.keepRunning = reloadFlag;
                    reloadFlag = false;
                }
                markVisible();
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "CordovaActivity.onDestroy()");
        super.onDestroy();

        // Receivers are unregistered first so that no broadcast reaches a web view that is being
        // torn down.
        unregisterReceivers();

        // Tears down and detaches the current web view; when none exists, the state is marked
        // DESTROYED instead.
        if (webView != null) {
            webView.handleDestroy();
            ViewGroup parentView = (ViewGroup) this.webView.getParent();
            if (parentView != null) {
                parentView.removeView(this.webView);
            }
            this.webView = null;
        } else {
            // 如果还未创建Activity
            lifecycleState = STATE_DESTROYED;
        }

        // Every held page's web view is destroyed here, whatever its position in the stack, and
        // then the map is emptied.
        if (viewHolders != null) {
            for (WebViewHolder wh : viewHolders.values()) {
                if (wh.webView != null) {
                    wh.webView.handleDestroy();
                    wh.webView.removeAllViews();
                    wh.webView.destroy();
                }
            }
            viewHolders.clear();
        }

        if (webViewClient != null) {
            webViewClient = null;
        }
        if (webChromeClient != null) {
            webChromeClient = null;
        }
        currentHolder = null;
        if (executor != null) {
            executor.shutdown();
        }

    }

    /**
     * Messages are dropped while no web view is current.
     */
    public void sendToWebView(String tag, Object data) {
        if (this.webView != null) {
            this.webView.postMessage(tag, data);
        }
    }

    /**
     * Later calls only increase the counter. The listener learns whether the app may restart
     * before finish is called.
     */
    public void exitApp(boolean restartable) {
        finishAttempts++;
        if (finishAttempts == 1) {
            this.lifecycleState = LightCordovaActivity.STATE_DESTROYED;
            if (activityListener != null)
                activityListener.onFinish(restartable);
            this.finish();
        }
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data
     * from it.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param intent      An Intent, which can return result data to the caller (various data can be
     *                    attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug(TAG, "Incoming Result");
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.debug(TAG, "Request code = " + requestCode);
        // Result for the web view's file upload: a cancelled result or a missing intent delivers
        // null, so the pending upload callback still completes. Without a pending callback the
        // method returns at once and skips the plugin forwarding below.
        if (webView != null && requestCode == 5173) {
            ValueCallback<Uri> mUploadMessage = this.webView.getCordovaChromeClient().getUploadMessage();
            Logger.debug(TAG, "did we get here?");
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            Logger.debug(TAG, "result = " + result);
            mUploadMessage.onReceiveValue(result);
        } else if (webView != null && requestCode == 303182354) {
            if (resultCode == Activity.RESULT_OK) {
                activityListener.onActivityResult2(this, intent);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                activityListener.onActivityCancel(this);
            }
        } else if (webView != null && requestCode == 78393) {
            if (resultCode == Activity.RESULT_OK) {
                String bills = intent.getStringExtra("backBills");
                if (!TextUtils.isEmpty(bills)) {
                    execJs("javascript:" + bills);
                }
            }
        }
        // Incoming result from other plugin
        ResultCallback callback = resultCallback;

        if (callback == null && this.callbackClassName != null) {
            callback = webView != null ? this.webView.pluginManager.getPlugin(this.callbackClassName) : null;
            resultCallback = callback;
        }

        if (callback != null) {
            Logger.debug(TAG, "We have a callback to send this result to");
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Records the error for analytics and in EventRecorder, then shows either the page from the
     * errorUrl extra or an alert.
     */
    public void onReceivedError(int errorCode, String description, final String failingUrl) {
        // -2 网络错误
        Map<String, String> data = new HashMap<>();
        data.put("errorMsg", description);
        data.put("failingUrl", failingUrl);
        Analytics.onEvent("onReceivedError", 0, 0, data, "sdk_spileboard");
        Map<String, String> errorData = new HashMap<>();
        errorData.put("message", description);
        errorData.put("failingUrl", failingUrl);
        EventRecorder.record("htmlError", errorData);
        boolean preventDismissWeb = true;
        final String errorUrl = getStringExtra2("errorUrl", null);
        if (errorUrl != null &&
                (errorUrl.startsWith("file://") || WebUtils.isValidUrl(errorUrl))
                && !failingUrl.equals(errorUrl)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.showWebPage(errorUrl, false, true);
                }
            });
        } else {
            // Otherwise finalShowAlert is true only when errorCode is not -2 and failingUrl names
            // an existing file. In that case the web view is hidden and the alert's button exits
            // the app; if not, the button only closes the alert. Example: errorCode -1 on an http
            // URL gives false, because no file has that path.
            preventDismissWeb = (errorCode != -2);
            if (preventDismissWeb && !new File(failingUrl).exists()) {
                preventDismissWeb = false;
            }
            final boolean finalShowAlert = preventDismissWeb;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (finalShowAlert) {
                        webView.setVisibility(View.GONE);
                    }
                    showAlert("出错", "检查到异常,请稍后重试", "确定", finalShowAlert);
                    Logger.error(TAG, description + " (" + failingUrl + ")");
                }
            });
        }
    }

    /**
     * Stores in pendingRoute a route back to the current page: the same url and view id, shown,
     * with the request's transition and the push flag inverted. Nothing is stored when no page is
     * current.
     */
    private void prepareRequest(Navigation.OpenRequest navigationRequest) {
        if (currentHolder != null) {
            pendingRoute = new Navigation.OpenRequest();
            pendingRoute.url = currentHolder.url;
            pendingRoute.viewId = currentHolder.viewId;
            pendingRoute.show = true;
            pendingRoute.transition = navigationRequest.transition;
            pendingRoute.push = !navigationRequest.push;
        }
    }

    /**
     * Same as prepareRequest for switch requests, but it reads currentHolder without a null check,
     * so a page must be current.
     */
    private void prepareSwitch(Navigation.SwitchRequest navigationRequest) {
        pendingRoute = new Navigation.OpenRequest();
        pendingRoute.url = currentHolder.url;
        pendingRoute.viewId = currentHolder.viewId;
        pendingRoute.show = true;
        pendingRoute.transition = navigationRequest.transition;
        pendingRoute.push = !navigationRequest.push;
    }

    private Navigation.OpenRequest pendingRoute;

    /**
     * Builds a dialog that cannot be cancelled and shows it on the UI thread; if building or
     * showing it throws, the activity is finished instead.
     */
    public void showAlert(final String title, final String message, final String buttonLable, final boolean finishActivity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog dialog = new AlertDialog.Builder(LightCordovaActivity.this)
                            .setMessage(message).setTitle(title).setCancelable(false)
                            .setPositiveButton(buttonLable, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When finishActivity is set, the button also ends the app
                                    // through exitApp(false), which does not allow a restart.
                                    dialog.dismiss();
                                    if (finishActivity)
                                        LightCordovaActivity.this.exitApp(false);
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } catch (Exception e) {
                    LightCordovaActivity.this.finish();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu callbacks are passed to the web view as messages; the prepare and select handlers
        // always return true.
        this.sendToWebView("onCreateOptionsMenu", menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.sendToWebView("onPrepareOptionsMenu", menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.sendToWebView("onOptionsItemSelected", item);
        return true;
    }

    /**
     * Back and menu go to the web view when one exists and web back is enabled. While an overlay
     * is shown, back goes to the overlay provider and its result is returned.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (webView != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
                if (overlayView != null && keyCode == KeyEvent.KEYCODE_BACK) {
                    return overlayProvider.onBackPressed();
                } else {
                    if (!this.webBackEnabled) {
                        return super.onKeyUp(keyCode, event);
                    } else
                        return this.webView.onKeyUp(keyCode, event);
                }
            } else {
                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
                // Back is consumed on key down while an overlay is shown, so the default handling
                // does not act on it before the matching key up reaches the provider.
                if (overlayView != null && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    if (!this.webBackEnabled) {
                        return super.onKeyDown(keyCode, event);
                    } else
                        return this.webView.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public Object onMessage2(String id, Object data) {
        // Handles two ids: onReceivedError, whose data must be a JSONObject with errorCode,
        // description and url, and exit. Scroll messages are left out of the debug log, and the
        // method always returns null.
        if (!"onScrollChanged".equals(id))
            Logger.debug(TAG, "onMessage(" + id + "," + data + ")");
        if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                this.onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("exit".equals(id)) {
            this.exitApp(false);
        }
        return null;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Save instance state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the callback's class name is saved, under "callbackClass".
        if (this.resultCallback != null) {
            outState.putString("callbackClass", this.resultCallback.getClass().getName());
        }
    }

    /**
     * 沉浸式状态栏: 4.4及以上使用透明状态栏, 4.1-4.3使用全屏布局标志
     */
    protected void setWindowStyle() {
        Log.d(TAG, "setWindowStyle------------------------------------------------");
        // isWindowStyleEnabled returns true here; subclasses can override it to turn the style
        // off.
        if (isWindowStyleEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Sets or clears only the translucent status flag and keeps the other window flags.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        win.setAttributes(winParams);
    }

    protected boolean isWindowStyleEnabled() {
        return true;
    }

    //========================================viewHolder========================================

    public JSONObject getViewJson(String viewId) {
        // CURR stands for the current page's view id; an unknown id returns null.
        Logger.error("test", "viewId:" + viewId + ", weiviewHolderNow:" + (currentHolder == null ? null : currentHolder.viewId));
        if ("CURR".equals(viewId) && currentHolder != null) {
            viewId = currentHolder.viewId;
        }
        return viewHolders.get(viewId) == null ? null : viewHolders.get(viewId).toJson();
    }

    public int getViewCount() {
        return viewHolders.size();
    }

    /**
     * The result is a one-element array, [{"viewList": {viewId: holderJson, ...}, "numView": n}],
     * where n counts only the holders that were added.
     */
    public JSONArray getViewListJson() {
        JSONArray result = new JSONArray();
        JSONObject tmp = new JSONObject();
        int numView = 0;
        JSONObject viewList = new JSONObject();
        for (String key : viewHolders.keySet()) {
            WebViewHolder webViewHolder = viewHolders.get(key);
            try {
                viewList.put(webViewHolder.viewId, webViewHolder.toJson());
                numView += 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            tmp.put("viewList", viewList);
            tmp.put("numView", numView);
            result.put(tmp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    //========================================viewHolder========================================

    public void onPageFinished(String url, String topScript) {
        // The activity's first finished load is reported once.
        if (firstPageLoad) {
            firstPageLoad = false;
            Map<String, String> data = new HashMap<>();
            data.put("url", url);
            Analytics.onEvent("firstPageLoadFinish", data);
        }
        // Only the first holder whose URL is exactly this one is handled; its topScript is kept so
        // it can run after the holder's slide ends.
        for (WebViewHolder wh : viewHolders.values()) {
            if (wh.url.equals(url)) {
                wh.topScript = topScript;
                reportPageLoadFinish(wh);
                break;
            }
        }
    }

    /**
     * Syncs cookies, then logs the load. A load in the page that is already current, such as a
     * reload, is only logged.
     */
    public void reportPageLoadFinish(final WebViewHolder holder) {
        CookieSyncManager.getInstance().sync();
        CordovaWebView cwv = holder.webView;
        if (cwv != null) {
            Map<String, String> data = new HashMap<>();
            data.put("url", holder.url);
            data.put("viewId", holder.viewId);

            if (currentHolder != null && cwv == this.currentHolder.webView) {
                data.put("isReturn", "yes");
                Analytics.onEvent("pageLoadFinish", 0, 0, data, "sdk_frame");
            } else {
                data.put("isReturn", "no");
                Analytics.onEvent("pageLoadFinish", 0, 0, data, "sdk_frame");
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasRootPage) {
                            LightCordovaActivity.this.onLoadingFinished();
                        }
                        onNavigationReset();
                        animateTransition(holder, holder.transition);
                    }
                });
                // Mode 0 scripts queued for launchUrl are flushed into this web view.
                String key = launchUrl + "_0";
                if (pendingScripts.get(key) != null) {
                    pendingScripts.get(key).flushTo(cwv);
                }
            }

        }
    }

    /**
     * Slides the current page out, with its background alongside while that is shown, to uncover
     * wh placed under it; the listener then makes wh current. currentHolder must be non-null.
     */
    private void animateSwitch(WebViewHolder wh, int transition) {
        View nextView = currentHolder.getContentView();
        View nextBgView = currentHolder.getBackgroundView();
        Animator slideAnimator = createSlideAnimator(nextView, transition);
        if (nextBgView != null && nextBgView.isShown()) {
            Animator slideBgAnimator = createSlideAnimator(nextBgView, transition);
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(slideAnimator).with(slideBgAnimator);
            animSet.addListener(new ViewAnimationListener(wh, false));
            animSet.start();
        } else {
            slideAnimator.addListener(new ViewAnimationListener(wh, false));
            slideAnimator.start();
        }
    }

    /**
     * Slide-out from the resting position: 0 moves right by pageWidth, 1 left, 2 up by pageHeight,
     * 3 down. Any other value keeps x at 0, a 300 ms animation that moves nothing. Example: with
     * pageWidth 864, transition 1 animates x from 0 to -864.
     */
    public Animator createSlideAnimator(View v, int transition) {
        ObjectAnimator animation;
        switch (transition) {
            case 0:
                animation = ObjectAnimator.ofFloat(v, "x", 0, pageWidth);
                break;
            case 1:
                animation = ObjectAnimator.ofFloat(v, "x", 0, -pageWidth);
                break;
            case 2:
                animation = ObjectAnimator.ofFloat(v, "y", 0, -pageHeight);
                break;
            case 3:
                animation = ObjectAnimator.ofFloat(v, "y", 0, pageHeight);
                break;
            default:
                animation = ObjectAnimator.ofFloat(v, "x", 0, 0);
                break;
        }
        animation.setDuration(300);
        return animation;
    }

    /**
     * Slide-in: starts one page off-screen on the side that transition names and ends at (x, y).
     * Only that axis moves, so y is ignored for 0 and 1 and x for 2 and 3; other values pin x at
     * 0.
     */
    public Animator createSlideAnimatorTo(View v, int transition, float x, float y) {
        ObjectAnimator animation;
        switch (transition) {
            case 0:
                animation = ObjectAnimator.ofFloat(v, "x", pageWidth, x);
                break;
            case 1:
                animation = ObjectAnimator.ofFloat(v, "x", -pageWidth, x);
                break;
            case 2:
                animation = ObjectAnimator.ofFloat(v, "y", -pageHeight, y);
                break;
            case 3:
                animation = ObjectAnimator.ofFloat(v, "y", pageHeight, y);
                break;
            default:
                animation = ObjectAnimator.ofFloat(v, "x", 0, 0);
                break;
        }
        animation.setDuration(300);
        return animation;
    }

    /**
     * Moves a newly attached holder off-screen along the transition's axis before it slides in: 0
     * by +pageWidth, 1 by -pageWidth, 2 by +pageHeight, 3 by -pageHeight. Other values leave it in
     * place.
     */
    private void applyOffset(WebViewHolder wh, int transition) {
        if (transition == 0) {
            wh.offsetX(this.pageWidth);
        } else if (transition == 1) {
            wh.offsetX(-this.pageWidth);
        } else if (transition == 2) {
            wh.offsetY(this.pageHeight);
        } else if (transition == 3) {
            wh.offsetY(-this.pageHeight);
        }
    }

    /**
     * Slides wh in toward the target the holder computes from the page size. The background slides
     * with it only while it is shown; otherwise its x is reset to 0. The listener makes wh current
     * once the slide ends.
     */
    private void animateTransition(WebViewHolder wh, int transition) {
        View nextView = wh.getContentView();
        View nextBgView = wh.getBackgroundView();
        float curX = wh.getTargetX(this.pageWidth);
        float curY = wh.getTargetY(this.pageHeight);
        Animator slideAnimator = createSlideAnimatorTo(nextView, transition, curX, curY);
        if (nextBgView != null && nextBgView.isShown()) {
            AnimatorSet animSet = new AnimatorSet();
            Animator slideAniamtor = createSlideAnimatorTo(nextBgView, transition, curX, curY);
            animSet.play(slideAnimator).with(slideAniamtor);
            animSet.start();
            animSet.addListener(new ViewAnimationListener(wh, true));
        } else {
            if (nextBgView != null) {
                nextBgView.setX(0);
            }
            slideAnimator.start();
            slideAnimator.addListener(new ViewAnimationListener(wh, true));
        }
    }

    /**
     * Opening root2 again while a root page exists first lets the subclass reload the root.
     */
    private void openUrl(final Navigation.OpenRequest navigationRequest) {
        Logger.error("test", "oepnUrl_show:" + navigationRequest.viewId + ", " + navigationRequest.url);
        if ("root2".equals(navigationRequest.viewId) && this.hasRootPage) {
            onRootReload();
        }
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // A size of -1 means fill the container: a 1080 px wide container at density 3 gives a
        // request width of 360 and a pageWidth of 1080.
        if (navigationRequest.width == -1) {
            navigationRequest.width = (int) (this.contentContainer.getWidth() / dm.density);
            this.pageWidth = this.contentContainer.getWidth();
        }
        if (navigationRequest.height == -1) {
            navigationRequest.height = (int) (this.contentContainer.getHeight() / dm.density);
            this.pageHeight = this.contentContainer.getHeight();
        }

        prepareRequest(navigationRequest);

        // An unknown view id creates a holder that starts with the request's URL; an existing
        // holder keeps its URL.
        WebViewHolder li = viewHolders.get(navigationRequest.viewId);
        // mode 1: 新建的view, 0: 已存在的view
        int mode = 0;
        if (li == null) {
            li = createWebViewHolder(navigationRequest.viewId);
            li.deferred = navigationRequest.deferred;
            li.url = navigationRequest.url;
            li.skipPendingScripts = navigationRequest.skipPendingScripts;
            viewHolders.put(navigationRequest.viewId, li);
            mode = 1;
        } else {
            // Opening the page that is already current does nothing.
            if (this.webView == li.webView)
                return;
            li.deferred = navigationRequest.deferred;
            if (!li.skipPendingScripts) {
                li.skipPendingScripts = navigationRequest.skipPendingScripts;
            }
            // For a reused page, clearHistory on the request makes it reload when it is shown.
            li.reloadOnShow = navigationRequest.clearHistory;

        }
        li.preloaded = false;
        li.nativeHeader = navigationRequest.nativeHeader;
        li.removePrevious = navigationRequest.removePrevious;
        li.transition = navigationRequest.transition;
        // Child index of the current page's layout in webContainer, or 0 with no current page;
        // push attaches just above it and switch attaches in its slot.
        int index = currentHolder == null ? 0 : this.webContainer.indexOfChild(currentHolder.getLayout());

        // Three scripts are queued as mode 0 for the new URL: the listener's start URL, the
        // webViewLaunched event and the request's own script. They are flushed once the page loads
        // or becomes current.
        if (this.activityListener != null)
            this.fireEventOnPage(this.activityListener.getStartUrl(), 0, li.url);
        this.fireEventOnPage("cordova.fireDocumentEvent('webViewLaunched');", 0, li.url);
        if (!TextUtils.isEmpty(navigationRequest.script))
            this.fireEventOnPage(navigationRequest.script, 0, li.url);
        // onAnimationEnd reads this flag and clears the new page's history.
        this.pendingClearHistory = navigationRequest.clearHistory;
        // Push links the current page as parent of the new one, attaches the new page above it and
        // moves it off-screen.
        if (navigationRequest.push) {
            if (currentHolder != null) {
                currentHolder.childId = navigationRequest.viewId;
                li.parentId = currentHolder.viewId;
            }
            li.attachTo(this.webContainer, navigationRequest.width, navigationRequest.height, index + 1);
            applyOffset(li, navigationRequest.transition);

            if (mode == 0) {
                // A reused page that must reload loads its URL, and reportPageLoadFinish slides it
                // in later; any other reused page slides in at once.
                if (li.reloadOnShow) {
                    li.reloadOnShow = false;
                    li.webView.loadUrl(navigationRequest.url);
                    if (!navigationRequest.skipUrlOpened)
                        onUrlOpened(navigationRequest.url);
                    if (!"root2".equalsIgnoreCase(li.parentId)) {
                        setRootVisibility(true);
                    } else if (li.parentId != null && !hasRootPage) {
                        setRootVisibility(true);
                    }
                } else
                    animateTransition(li, navigationRequest.transition);
            } else {
                // A new page starts loading now; its slide-in starts in reportPageLoadFinish.
                li.webView.loadUrl(navigationRequest.url);
                if (!navigationRequest.skipUrlOpened)
                    onUrlOpened(navigationRequest.url);

                // setRootVisibility(true) runs unless the parent is root2 and a root page exists.
                if (!"root2".equalsIgnoreCase(li.parentId)) {
                    setRootVisibility(true);
                } else if (li.parentId != null && !hasRootPage) {
                    setRootVisibility(true);
                }
            }
        } else {
            // Switch makes the new page the parent of the current one, attaches it below, and
            // slides the current page away.
            if (currentHolder != null) {
                currentHolder.parentId = navigationRequest.viewId;
                li.childId = currentHolder.viewId;
            }
            li.attachTo(this.webContainer, navigationRequest.width, navigationRequest.height, index);
            animateSwitch(li, navigationRequest.transition);
        }

        // Runs for every opened page, so the listener must already be a PluginBoardConfig at this
        // point.
        applyStatusBarStyle(li);

    }

    protected View statusBarView;

    /**
     * Reads the internal status_bar_height dimension id through reflection and resolves it in
     * pixels; returns 0 below API 16 or when any reflective step fails.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId;
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                resourceId = x;
                result = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void applyStatusBarStyle(WebViewHolder li) {
        // The host config is JSON from the listener, and empty text counts as {}.
        String hostCfg = ((PluginBoardConfig) activityListener).getHostConfig();
        if (TextUtils.isEmpty(hostCfg)) {
            hostCfg = "{}";
        }
        String transparentStr;
        try {
            JSONObject hostJson = JSONObjectInstrumentation.init(hostCfg);
            transparentStr = hostJson.optString("canChangeStatusBarBg");
            // With canChangeStatusBarBg set to "1", the status bar becomes translucent and the
            // placeholder shows the configured colour.
            if (transparentStr.equals("1")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                setWindowStyle();
                int bgColor = ((PluginBoardConfig) activityListener).getStatusBarColor();
                statusBarView.setVisibility(View.VISIBLE);
                statusBarView.setBackgroundColor(bgColor);
            } else {
                // 隐藏
                statusBarView.setVisibility(View.GONE);
                if (li.nativeHeader && li.toolbar != null) {
                    li.toolbar.setStatusBarEnabled(false);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Wraps one URL into a list and queues the script for it under the given mode.
     */
    private void fireEventOnPage(String key, int flag, String url) {
        ArrayList<String> ar = new ArrayList<String>();
        ar.add(url);
        this.fireEvent(key, flag, ar);
    }

    /**
     * Only an unknown view id gets a new holder, which is marked preloaded and loads in the
     * background; an existing holder is left as it is.
     */
    private void preloadUrl(final Navigation.OpenRequest navigationRequest) {
        WebViewHolder li = viewHolders.get(navigationRequest.viewId);
        if (li == null) {
            li = createWebViewHolder(navigationRequest.viewId);
            li.url = navigationRequest.url;
            li.preloaded = true;
            viewHolders.put(navigationRequest.viewId, li);
            li.webView.loadUrl(navigationRequest.url);
        }
    }

    /**
     * Success is reported before anything opens. Mode 1 scripts queued for the URL move to mode 0
     * when the view id already exists. Runs on the caller's thread.
     */
    public void onOpenUrlRequest(final Navigation.OpenRequest navigationRequest, final PluginCallback callback) {
        callback.success();
        String key = navigationRequest.url + "_1";// webViewLaunchOnOpen
        if (this.pendingScripts.get(key) != null) {
            this.pendingScripts.get(key).registerFor(navigationRequest.viewId);
        }
        this.transitionDuration = 500;
        if (navigationRequest.show) {
            openUrl(navigationRequest);
        } else {
            preloadUrl(navigationRequest);
        }
    }

    /**
     * Points an existing holder that is not current at a new URL; unknown ids do nothing. Pending
     * scripts are skipped for it, history is cleared after the switch, and the route back is
     * recorded.
     */
    private void openUrlWithAnimation(Navigation.SwitchRequest req) {
        prepareSwitch(req);
        WebViewHolder wh = viewHolders.get(req.viewId);
        if (wh != null && this.webView != wh.webView) {
            Logger.debug(TAG, (wh.isPopup() ? "弹出框" : "全屏") + "-" + (wh.nativeHeader ? "native头部" : "h5头部") + " >>>>>> " + (req.width == 0 && req.height == 0 ? "全屏" : "弹出框") + "-" + (req.nativeHeader ? "native头部" : "h5头部"));
            wh.deferred = req.deferred;
            wh.url = req.url;
            wh.skipPendingScripts = true;
            wh.preloaded = false;
            wh.nativeHeader = req.nativeHeader;
            wh.removePrevious = req.removePrevious;
            int index = this.webContainer.indexOfChild(currentHolder.getLayout());
            this.fireEventOnPage("javascript:cordova.fireDocumentEvent('webViewLaunched');", 0, wh.url);
            this.pendingClearHistory = true;
            // Push attaches the page above and does not animate here; the slide happens in
            // reportPageLoadFinish once the load ends. Switch attaches below and slides the
            // current page away at once.
            if (req.push) {

                currentHolder.childId = req.viewId;
                wh.parentId = currentHolder.viewId;
                wh.childId = null;
                wh.attachTo(this.webContainer, req.width, req.height, index + 1);

            } else {
                currentHolder.parentId = req.viewId;
                wh.childId = currentHolder.viewId;
                wh.parentId = null;
                wh.attachTo(this.webContainer, req.width, req.height, index);
                animateSwitch(wh, req.transition);
            }

            wh.webView.loadUrl(req.url);
            // Root visibility is set to whether more than two pages are held, except when the
            // parent is root2.
            if (!"root2".equalsIgnoreCase(wh.parentId)) {
                setRootVisibility(viewHolders.size() > 2);
            }
            onUrlOpened(req.url);
        }
    }

    /**
     * Reloads an existing holder that is not current, in the background, marked deferred and
     * preloaded; unknown ids do nothing.
     */
    private void preloadSilently(Navigation.SwitchRequest req) {
        WebViewHolder li = viewHolders.get(req.viewId);
        if (li != null && this.webView != li.webView) {
            li.deferred = true;
            li.url = req.url;
            li.preloaded = true;// preload,do not handle it
            li.webView.loadUrl(req.url);
        }
    }

    /**
     * Success is reported at once, mode 2 scripts for the URL are moved to mode 0 when the view
     * exists, and the open runs later on the UI thread.
     */
    public void handleOpenRequest(final Navigation.SwitchRequest navigationRequest, final PluginCallback callback) {
        callback.success();
        String key = navigationRequest.url + "_2";
        if (this.pendingScripts.get(key) != null) {
            this.pendingScripts.get(key).registerFor(navigationRequest.viewId);
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                transitionDuration = 500;
                if (navigationRequest.show) {
                    openUrlWithAnimation(navigationRequest);
                } else {
                    preloadSilently(navigationRequest);
                }
            }
        });
    }

    /**
     * 关掉view
     */
    public void closeView(final Navigation.CloseRequest navigationRequest) {
        // When the closing page is current, its parent's web view goes in at the same child index,
        // the child links are cleared, and the closing page slides out. The holder leaves the map
        // in every case. The id must exist, and when the page is current its parent must exist
        // too.
        WebViewHolder wh = viewHolders.get(navigationRequest.viewId);
        CordovaWebView cwv = wh.webView;
        if (cwv == this.webView) {

            wh = viewHolders.get(navigationRequest.viewId);
            WebViewHolder whToReplace = viewHolders.get(wh.parentId);
            int index = this.webContainer.indexOfChild(cwv);
            this.webContainer.addView(whToReplace.webView, index);
            whToReplace.childId = null;
            // 如果双向
            if (viewHolders.get(wh.childId) != null) {
                viewHolders.get(wh.childId).parentId = null;
            }
            animateSwitch(whToReplace, navigationRequest.transition);
        }
        viewHolders.remove(navigationRequest.viewId);


    }

    /**
     * 由当前转换回去
     *
     * @param transition
     */
    public void switchToPreviousView(final int transition) {
        // Falls back to the root holder when the current page has no parent in the map. The
        // previous page is inserted under the current one and the current one slides out; nothing
        // happens when neither holder exists.
        if (currentHolder == null) {
            return;
        }
        WebViewHolder nextWebViewHolder;
        if (viewHolders.get(currentHolder.parentId) != null) {
            nextWebViewHolder = viewHolders.get(currentHolder.parentId);
        } else {
            nextWebViewHolder = viewHolders.get(rootViewId);
        }
        if (nextWebViewHolder != null) {
            int index = this.webContainer.indexOfChild(this.webView);
            this.webContainer.addView(nextWebViewHolder.webView, index);
            animateSwitch(nextWebViewHolder, transition);
        }
    }

    /**
     * Loads into the current web view and records the URL on currentHolder, which must be
     * non-null.
     */
    public void loadUrlOnRoot(String url) {
        this.webView.loadUrl(url);
        this.currentHolder.url = url;

    }

    protected int getDefaultTransition() {
        return 0;
    }

    /**
     * Must run after onCreate has built rootLayout, which becomes the content view here. The root
     * holder sits at child index 0, under every later page.
     */
    public void initRootView(String url) {
        WebViewHolder root = createWebViewHolder(this.rootViewId);
        root.url = url;
        if (this.hasRootPage) {
            this.currentHolder = root;
        }
        viewHolders.put(this.rootViewId, root);
        this.webView = root.webView;

        root.attachTo(this.webContainer, 0, 0, 0);
        root.deferred = false;

        root.transition = this.getDefaultTransition();
        this.applyOffset(root, root.transition);
        applyStatusBarStyle(root);
        // If setContentView throws, the app exits without being restartable and the launch events
        // are not queued.
        try {
            this.setContentView(rootLayout);
        } catch (Exception e) {
            exitApp(false);
            return;
        }
        ArrayList<String> ar = new ArrayList<String>();
        ar.add(url);
        // Both launch events are queued as mode 0 for the root URL and fire once it finishes
        // loading.
        this.fireEvent("javascript:cordova.fireDocumentEvent('appLaunched');", 0, ar);
        this.fireEvent("javascript:cordova.fireDocumentEvent('webViewLaunched');", 0, ar);

    }

    WebViewHolder cachedHolder;

    @SuppressLint("NewApi")
    private void ensureWebView() {
        // Builds the next holder only when none is waiting; the clients are created once and
        // reused by every later web view.
        if (cachedHolder == null) {
            cachedHolder = new WebViewHolder();
            CordovaWebView cwv = createWebView();
            cwv.setBackgroundColor(0x0);
            if (webViewClient == null) {
                webViewClient = createWebViewClient(cwv);
            }
            if (webChromeClient == null) {
                webChromeClient = createChromeClient(cwv);
            }
            cwv.setWebViewClient(webViewClient);
            cwv.setWebChromeClient(webChromeClient);

            cwv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Overscroll is turned off when the disallowoverscroll extra is true.
            boolean disableScrolling = this.getBoolExtra("DisallowOverscroll", false);
            if (disableScrolling) {
                cwv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            // Some devices get software rendering; see needsLayerFix.
            if (this.needsLayerFix())
                cwv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            cachedHolder.webContainer = new LinearLayout(this);
            cachedHolder.webContainer.setBackgroundColor(0x00000000);
            cachedHolder.webContainer.setOrientation(LinearLayout.VERTICAL);
            cachedHolder.webContainer.setClickable(true);
            cachedHolder.webContainer.setFocusable(true);

            cachedHolder.webView = cwv;
            // The tag lets code holding only the web view find its holder.
            cachedHolder.webView.setTag(cachedHolder);
            cachedHolder.chromeClient = webChromeClient;
            cachedHolder.webViewClient = webViewClient;
        }
    }

    @SuppressLint("NewApi")
    public WebViewHolder createWebViewHolder(String urlKey) {
        Logger.debug(TAG, "initWebView");
        ensureWebView();
        // Takes the prepared holder and clears cachedHolder, so the next call builds a fresh web
        // view; the shared clients are pointed at this web view and follow the holder created
        // last.
        WebViewHolder wh = cachedHolder;
        cachedHolder = null;
        wh.webViewClient.setWebView(wh.webView);
        wh.chromeClient.setWebView(wh.webView);
        wh.viewId = urlKey;

        return wh;
    }

    /**
     * The first call creates the root page. Every call loads the URL into the current web view and
     * notifies onUrlOpened.
     */
    public void loadUrl(String url) {
        pendingLoad = false;
        if (this.webView == null) {
            this.initRootView(url);
        }
        this.keepRunning = this.getBoolExtra("KeepRunning", true);
        if (this.webView != null)
            this.webView.loadUrl(url);

        onUrlOpened(url);
    }

    /**
     * Mode 3 runs the script now in every open page whose URL is listed; any other mode queues it
     * for each URL under that mode.
     */
    public void fireEvent(String json, int mode, ArrayList<String> ar) {
        if (mode == 3)
            execJsOnViews(json, ar);
        else
            addPendingScript(json, mode, ar);
    }

    /**
     * Each URL's queue puts the newest script at the front and removes an earlier copy of the same
     * script; flushTo runs from the back. Example: adding a, then b, gives [b, a] and runs a then
     * b; adding a again gives [a, b] and runs b then a.
     */
    protected void addPendingScript(String json, int mode, List<String> ar) {
        for (int i = ar.size() - 1; i >= 0; i--) {
            String url = ar.get(i);
            String key = url + "_" + mode;
            PendingScript ps = this.pendingScripts.get(key);
            if (ps == null) {
                ps = new PendingScript();
                ps.url = ar.get(i);
                ps.type = mode;
                this.pendingScripts.put(key, ps);
            }

            int idx = ps.scripts.indexOf(json);
            if (idx != -1)
                ps.scripts.remove(json);

            ps.scripts.add(0, json);

        }

    }

    /**
     * Runs json as javascript: in matching pages, posted from the UI thread to each web view's
     * queue. Listed URLs are removed on the UI thread as their posts run; URLs still in the list
     * at the final check get the script queued as mode 0.
     */
    private void execJsOnViews(final String json, final ArrayList<String> urls) {
        for (final WebViewHolder wh : viewHolders.values()) {
            if (urls.indexOf(wh.url) != -1) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wh.webView.post(new Runnable() {
                            @Override
                            public void run() {
                                wh.webView.loadUrl("javascript:" + json);
                            }
                        });
                        urls.remove(wh.url);
                    }
                });
            }

        }
        if (urls.size() > 0) // 延迟刷新

            addPendingScript(json, 0, urls);
    }

    /**
     * Reloads every held page whose URL is in the list, whether shown or not.
     */
    public void reloadViews(List<String> urls) {
        for (final WebViewHolder wh : viewHolders.values()) {
            if (urls.indexOf(wh.url) != -1) {
                wh.webView.reload();

            }

        }
    }

    public void markPendingLoad() {
        this.pendingLoad = true;
    }

    /**
     * Always returns null here.
     */
    public ActivityListener getPluginListener() {
        return null;
    }

    /**
     * Returns false when no listener is set, and the callback is not called.
     */
    public boolean execPlugin(String action, JSONArray json, PluginCallback callback) {
        if (activityListener != null) {
            return activityListener.onExecPlugin(this, action, json, callback);
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string when no listener is set.
     */
    public String execPluginSync(String action, JSONArray json) {
        if (activityListener != null) {
            return activityListener.execPluginSync(this, action, json);
        } else {
            return "";
        }
    }

    /**
     * webContainer is shown only while shouldShowWeb is true (cleared on pause, set on resume) and
     * overlayShown is false (set by markOverlayShown and hideWebViewFor).
     */
    private boolean shouldShowWeb = true;
    private boolean overlayShown = false;

    public void showWebView() {
        if (shouldShowWeb && !overlayShown) {
            this.webContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the whole container, so every page is hidden, not just the current one.
     */
    public void hideWebView() {
        this.webContainer.setVisibility(View.GONE);
        rootLayout.invalidate();
    }

    public void markVisible() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shouldShowWeb = true;
                showWebView();
            }
        });
    }

    /**
     * hideOnPause is used up: the first pause hides webContainer and clears the flag, so later
     * pauses only clear shouldShowWeb until setHideOnPause(true) is called again.
     */
    public void markHidden() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shouldShowWeb = false;
                if (hideOnPause) {
                    hideOnPause = false;
                    hideWebView();
                }
            }
        });
    }

    public void markOverlayShown() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                overlayShown = true;
                hideWebView();
            }
        });
    }

    /**
     * Matches by URL suffix and affects only the first match, so a suffix such as index.html hits
     * whichever held page ending with it comes first in map order.
     */
    public void hideWebViewFor(final String url) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                overlayShown = true;

                for (WebViewHolder wvh : viewHolders.values()) {
                    if (wvh.url.endsWith(url)) {
                        wvh.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            }
        });
    }

    private boolean hideOnPause = true;

    public void setHideOnPause(boolean b) {
        hideOnPause = b;
    }

    public void markOverlayHidden() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                overlayShown = false;
                showWebView();
            }
        });
    }

    /**
     * Reverses hideWebViewFor for the first page whose URL ends with the suffix and clears
     * overlayShown, but does not call showWebView.
     */
    public void showWebViewFor(final String url) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                overlayShown = false;
                for (WebViewHolder wvh : viewHolders.values()) {
                    if (wvh.url.endsWith(url)) {
                        wvh.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Adds the javascript: prefix when it is missing and posts the load to the web view's own
     * queue; the check inside is needed because onDestroy may have cleared webView by then.
     */
    public void execJsNow(String json) {
        if (!json.startsWith("javascript:"))
            json = "javascript:" + json;
        Logger.debug(this.getClass().getName(), "execJSNow : " + json);
        if (this.webView != null) {
            final String finalJson = json;
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(this.getClass().getName(), "execJSNow : " + finalJson);
                    if (webView != null) {

                        webView.loadUrl(finalJson);
                    }
                }
            });

        }
    }

    /**
     * The string is loaded as given, so callers include the javascript: prefix themselves.
     */
    public void execJs(final String json) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(json);
                }
            }
        });
    }

    private BroadcastReceiver configReceiver;

    /**
     * The configuration receiver is created and registered only once; the phone-state receiver is
     * registered on every call.
     */
    private void registerConfigReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        if (configReceiver == null) {
            configReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (webView != null) {
                        webView.handleConfigurationChange();
                    }
                }
            };
            registerReceiver(configReceiver, filter);
        }
        registerPhoneStateReceiver();
    }

    private BroadcastReceiver phoneStateReceiver;

    private void registerPhoneStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only PHONE_STATE intents with a state extra are handled; ringing, off-hook and
                // idle each post a "telephone" message to the current web view.
                if (intent != null && intent.getAction()
                        .equals("android.intent.action.PHONE_STATE") && intent.hasExtra("state")) {
                    String state = intent.getStringExtra("state");
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        Logger.info(TAG, "Telephone RINGING");
                        if (webView != null)
                            webView.postMessage("telephone", (Object) "ringing");
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        Logger.info(TAG, "Telephone OFFHOOK");
                        if (webView != null)
                            webView.postMessage("telephone", (Object) "offhook");
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        Logger.info(TAG, "Telephone IDLE");
                        if (webView != null)
                            webView.postMessage("telephone", (Object) "idle");
                    }
                }
            }
        };
        registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * A failure to unregister the configuration receiver is only logged.
     */
    private void unregisterReceivers() {
        if (configReceiver != null) {
            try {
                unregisterReceiver(configReceiver);
            } catch (Exception e) {
                Logger.error(TAG, "Error unregistering configuration receiver: " +
                        e.getMessage(), e);
            }
        }
        if (phoneStateReceiver != null)
            unregisterReceiver(phoneStateReceiver);
    }

    private boolean needsLayerFix() {//如果返回值是true就必须加上 cwv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);这句话
        return isMiuiMi2() || isEmui();
    }

    /**
     * True only when the property equals one exact version string, compared without regard to
     * case; a missing property gives false.
     */
    private boolean isEmui() {
        String version = getSystemProperty("ro.build.version.emui");
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        return "EmotionUI_1.5".equalsIgnoreCase(version) ? true : false;
    }

    /**
     * 判断是否为MI 2且MIUI版本号为3
     *
     * @return
     */
    private boolean isMiuiMi2() {
        boolean res = false;

        // A missing model or version property gives false.
        String model = getSystemProperty("ro.product.model");
        if (TextUtils.isEmpty(model)) {
            return false;
        }

        String ret = getSystemProperty("ro.miui.ui.version.code");
        if (!TextUtils.isEmpty(ret) && "MI 2".equalsIgnoreCase(model) && "3".equalsIgnoreCase(ret)) {
            res = true;
        }

        return res;
    }

    /**
     * Calls SystemProperties.get(name, "") through reflection; an empty string comes back when the
     * property is unset or reflection fails.
     */
    private String getSystemProperty(String propName) {
        String line = "";
        Class<?> clazzSP = null;
        Method getMethod = null;

        try {
            clazzSP = Class.forName("android.os.SystemProperties");
            getMethod = clazzSP.getDeclaredMethod("get", new Class<?>[]{
                    String.class, String.class});
            line = (String) getMethod.invoke(null, new Object[]{propName, ""});
        } catch (Exception e) {
            e.printStackTrace();
            line = "";
        }

        return line;
    }

    /**
     * The listener sees every key event before normal dispatch and cannot change the result.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (activityListener != null) {
            activityListener.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (activityListener != null) {
            activityListener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    // 设置url对应页面的头部
    public void setHeader(final String url, final String headerArg1, final String headerArg2, final String headerArg3,
                          final String headerArg4, final String headerArg5, final String headerArg6, final String headerArg7) {
        // Applies the header to the first page whose URL matches exactly; an empty URL does
        // nothing.
        if (!TextUtils.isEmpty(url)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (WebViewHolder wvh : viewHolders.values()) {
                        if (url.equals(wvh.url)) {
                            wvh.setHeader(headerArg1, headerArg2, headerArg3, headerArg4, headerArg5, headerArg6, headerArg7);
                            break;
                        }
                    }
                }
            });
        }
    }

    // url为空时作用于当前页面
    public void toggleMask(final String url, final boolean show, final int color, final float alpha) {
        // Targets the first page with exactly this URL; an empty URL targets the current page, and
        // no match does nothing.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewHolder target = null;
                if (!TextUtils.isEmpty(url)) {
                    for (WebViewHolder wvh : viewHolders.values()) {
                        if (url.equals(wvh.url)) {
                            target = wvh;
                            break;
                        }
                    }
                } else if (currentHolder != null) {
                    target = currentHolder;
                }
                if (target != null) {
                    target.toggleMask(show, webContainer, color, alpha);
                }
            }
        });
    }

    protected abstract CordovaWebViewClient createWebViewClient(CordovaWebView cwv);

    /**
     * Called by openUrl and openUrlWithAnimation to show or hide the root page.
     */
    protected abstract void setRootVisibility(boolean rootVisible);

    /**
     * Called when a page finishes loading or sliding, except when the target is root2 in an
     * activity that has a root page.
     */
    protected abstract void onLoadingFinished();

    /**
     * Called after a URL starts loading in loadUrl, openUrl and openUrlWithAnimation, unless the
     * request sets skipUrlOpened.
     */
    protected abstract void onUrlOpened(String url);

    /**
     * Checked once in onCreate; false finishes the activity before any view is built.
     */
    public abstract boolean isLaunchReady();

    /**
     * Called on the UI thread just before a newly loaded page slides in.
     */
    protected abstract void onNavigationReset();

    /**
     * Called by openUrl when root2 is opened again while a root page exists.
     */
    protected abstract void onRootReload();

    /**
     * Callbacks from the activity to its host: init, pause, resume and finish, plugin execution,
     * key and touch events, activity results, and the start URL script queued for each opened
     * page.
     */
    public interface ActivityListener {

        String getStartUrl();

        void onInit();

        boolean onExecPlugin(Activity act, String action, JSONArray json, PluginCallback local);

        String execPluginSync(LightCordovaActivity act, String action, JSONArray jsonArray);

        void onPause2(Activity act);

        void onResume2(Activity act);

        void onData(Object data);

        void onDataWithFlag(Object data, boolean show);

        void onCleanup();

        void onFinish(boolean restartable);

        void onWebViewError(Context context, boolean show, String topScript);

        void onKeyEvent(KeyEvent event);

        void onTouchEvent(MotionEvent event);

        void onActivityResult2(Activity activity, Intent data);

        void onActivityCancel(Activity activity);
    }

    /**
     * Scripts queued for one URL and mode; the instance is stored in pendingScripts under url +
     * "_" + type.
     */
    public class PendingScript {
        int type;
        String url;
        List<String> scripts = new ArrayList<String>();

        /**
         * Removes its map entry first, so scripts queued after this call form a new entry. The
         * oldest script runs first, and each one is posted to the UI thread and removed from the
         * list once it runs.
         */
        public void flushTo(final WebView view) {
            pendingScripts.remove(this.url + "_" + this.type);
            for (int i = scripts.size() - 1; i >= 0; i--) {

                final String script = scripts.get(i);
                if (view.isShown())
                    LightCordovaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:" + script);
                            scripts.remove(script);
                        }
                    });
                else
                    LightCordovaActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:" + script);
                            scripts.remove(script);
                        }
                    });
            }

        }

        /**
         * When the view id already has a holder, the queue becomes mode 0 for its URL: stored as
         * the mode 0 entry, or appended to an existing one. Nothing happens for unknown ids.
         */
        public void registerFor(String key) {
            if (viewHolders.get(key) != null) {
                this.type = 0;// convert to pageLoadFinish
                if (pendingScripts.get(this.url + "_0") == null) {
                    pendingScripts.put(this.url + "_" + "0", this);
                } else {
                    pendingScripts.get(this.url + "_0").scripts.addAll(this.scripts);
                }
            }
        }
    }

    /**
     * Completes every slide: the holder passed in becomes current when the animation ends.
     */
    class ViewAnimationListener implements Animator.AnimatorListener {
        boolean isReturn = false;
        WebViewHolder wh;

        public ViewAnimationListener(WebViewHolder wh, boolean isReturn) {
            this.wh = wh;
            this.isReturn = isReturn;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The subclass hears that loading is finished, unless the target is root2 and a root
            // page exists.
            if (!hasRootPage || !wh.equals(viewHolders.get("root2"))) {
                LightCordovaActivity.this.onLoadingFinished();
            }
            // A page that was asked to reload when shown reloads now, once it is on screen.
            if (wh.reloadOnShow) {
                wh.reloadOnShow = false;
                wh.webView.reload();
            }

            // With removePrevious set, the page being left is detached before wh takes its place.
            if (currentHolder != null && wh.removePrevious) {
                currentHolder.detachFrom(webContainer);
            }
            // From here on, webView and currentHolder point at wh, which all later key, message
            // and script calls use.
            webView = wh.webView;
            currentHolder = wh;
            CordovaWebView cwv = currentHolder.webView;
            if (cwv != null) {
                // 重新获得焦点,使其正常
                cwv.requestFocus(View.FOCUS_DOWN);
                // Re-sending the current scroll position gives the web view's scroll listeners the
                // same position again.
                cwv.onScrollChanged(cwv.getScrollX(), cwv.getScrollY(), cwv.getScrollX(), cwv.getScrollY());
            }

            // History clearing asked for by the last open request applies to the page that just
            // became current.
            if (pendingClearHistory) {
                pendingClearHistory = false;
                if (cwv != null)
                    cwv.clearHistory();
            }
            // Mode 0 scripts for the page's URL run now unless the holder skips pending scripts.
            if (!wh.skipPendingScripts) {
                String key = wh.url + "_0";
                if (pendingScripts.get(key) != null) {
                    pendingScripts.get(key).flushTo(wh.webView);
                }
            }
            // The topScript saved by onPageFinished runs once and is cleared.
            if (!TextUtils.isEmpty(wh.topScript)) {
                wh.webView.loadUrl("javascript:" + wh.topScript);
                wh.topScript = null;
            }
            // Posted so layout and redraw run after this callback returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentHolder.webView.computeScroll();
                    currentHolder.webView.requestLayout();
                    currentHolder.webView.postInvalidate();
                }
            });

            // Records and reports the new current page's url, viewId and parentId.
            Map<String, String> urlData = new HashMap<>();
            urlData.put("url", currentHolder.url);
            urlData.put("viewId", currentHolder.viewId);
            urlData.put("parentId", currentHolder.parentId);
            EventRecorder.record("currentUrl", urlData);
            Analytics.onEvent("afterAnimation", 0, 0, new HashMap<>(urlData), "sdk_frame");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * Supplies the overlay view for showBrowserPanel and decides what back does while that view is
     * shown.
     */
    public interface ViewProvider {
        boolean onBackPressed();

        View getView();
    }
}
