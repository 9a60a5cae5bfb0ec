/*
 * Builds a browser screen: a Browser inside an inflated layout with a title bar and a popup menu.
 * Its look comes from the JSON in pageData, resolved against the plugin's directory. A
 * BrowserHistory is attached with this panel as its PageEventListener. Page events then drive the
 * back button image and the loading dialog, which is shown and hidden through Handler messages.
 * The back button and the close item either load the previous URL from the history or load a
 * pafuplugin result URL that reports cancellation. The constructor order matters: inflateLayout
 * sets the view fields that applyConfig and onHistoryChanged use, and the first URL loads only
 * after the handler exists.
 */
package com.valvabex.pluginboard.vehicle.brower;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.common.widget.LoadingDialog;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe2.plugin.PluginHolder;
import com.valvabex.hybridframe2.storage.FileManager;
import com.valvabex.spileboard.R;

import java.io.File;
import java.util.EmptyStackException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义背板，用于内部web对象
 */
@Instrumented
public class BrowserPanel implements LightCordovaActivity.ViewProvider, PageEventListener {

    private static final String TAG = BrowserPanel.class.getSimpleName();

    private Browser webView;
    private View rootView;
    private BrowserHistory historyClient;
    /**
     * Receives every URL reported by onPageStarted.
     */
    private NetworkProbeTask checkTask;

    // 标题栏
    ImageButton backButton;
    ImageButton menuButton;
    TextView titleView;

    // 第一层弹出菜单
    View menuLayout;
    View closeButton;
    View reloadButton;

    /**
     * Shown on the back button when the history holds more than one page; firstPageBitmap is shown
     * when it holds one page or none.
     */
    Bitmap backBitmap = null;
    Bitmap firstPageBitmap = null;

    private Handler messageHandler;
    private LoadingDialog loadingDialog;
    /**
     * Set when the dialog is shown and cleared only by its dismiss listener, so repeated progress
     * updates do not show it twice.
     */
    private boolean dialogShowing;

    public BrowserPanel(final Activity activity,
                        String defaultUrl,
                        UrlInterceptor urlInterceptor,
                        String homeUrl,
                        String pageData
    ) {
        // The WebView must exist before inflateLayout adds it to the layout, and inflateLayout
        // must run before applyConfig reads the button fields.
        webView = createWebView(activity);
        rootView = inflateLayout(activity, webView);

        // The activity must be a PafHybridframeActivity or this cast throws ClassCastException.
        // The returned holder locates the plugin directory that every image path is relative to.
        PluginHolder remoteRoot = ((PafHybridframeActivity) activity).setupCookies();
        File file = FileManager.getPluginDir(activity, remoteRoot);
        String loadRoot = file.getAbsolutePath() + "/";
        BrowserConfig config = null;
        try {
            // Missing keys give "" through optString, so an absent image path becomes the
            // directory itself. For example, "img/back.png" resolves to
            // "<pluginDir>/img/back.png".
            JSONObject json = JSONObjectInstrumentation.init(pageData);
            String backImagePath = loadRoot + json.optString("backImagePath");
            String menuImagePath = loadRoot + json.optString("menuImagePath");
            String titleText = json.optString("titleText");
            String titleBgColor = json.optString("titleBgColor");
            String titleFontColor = json.optString("titleFontColor");
            String closeImagePath = loadRoot + json.optString("closeImagePath");
            // The constructor takes the font color before the title text, so the argument order
            // differs from the order of the reads above.
            config = new BrowserConfig(backImagePath, menuImagePath, titleFontColor, titleText, titleBgColor, closeImagePath);
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON gives an all-null config, and applyConfig then falls back to the
            // default images and leaves the colors unchanged.
            config = new BrowserConfig(null, null, null, null, null, null);
        }
        applyConfig(activity, config);
        // The panel is passed as the listener, so the history's events come back to the methods
        // below.
        historyClient = new BrowserHistory(webView, this, urlInterceptor, activity, homeUrl, pageData);

        checkTask = new NetworkProbeTask();

        // 配置Dialog
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        showLoadingDialog(activity, (String)msg.obj);
                        break;
                    case 2:
                        hideLoadingDialog();
                        break;
                }
                return true;
            }
        };
        // Created without an explicit Looper, so it uses the constructing thread's looper and the
        // dialog work runs there.
        messageHandler = new Handler(callback);

        // 配置Web
        if (!TextUtils.isEmpty(defaultUrl)) {
            webView.loadUrl(defaultUrl);
        }
    }

    private void applyConfig(Activity activity, BrowserConfig config) {
        titleView.setText(config.titleText);
        if (!TextUtils.isEmpty(config.titleFontColor)) {
            // Colors are given without '#'; for example, "FF0000" becomes "#FF0000".
            // Color.parseColor throws IllegalArgumentException on a malformed value, and nothing
            // here catches it.
            titleView.setTextColor(Color.parseColor("#" + config.titleFontColor));
        }
        if (!TextUtils.isEmpty(config.titleBgColor)) {
            rootView.setBackgroundColor(Color.parseColor("#" + config.titleBgColor));
        }
        Bitmap menuBitmap = null;
        try {
            // A file that cannot be decoded leaves null; exceptions are swallowed so that the
            // defaults below apply.
            backBitmap = BitmapFactoryInstrumentation.decodeFile(config.backImagePath);
            menuBitmap = BitmapFactoryInstrumentation.decodeFile(config.menuImagePath);
            firstPageBitmap = BitmapFactoryInstrumentation.decodeFile(config.closeImagePath);
        } catch (Exception e) {

        }

        // 设置默认值
        if (backBitmap == null || menuBitmap == null) {
            backButton.setImageResource(R.drawable.paf_plugin_browser_back_def);
            menuButton.setImageResource(R.drawable.paf_plugin_browser_menu_def);
        } else {
            // Starts the back button in the one-page state, so it shows firstPageBitmap (the close
            // image), or the default drawable when that is null.
            onHistoryChanged(1);
            menuButton.setImageBitmap(menuBitmap);
        }

        // Tapping the open menu area closes it.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BrowserPanel.class);
                if (menuLayout.isShown()) {
                    menuLayout.setVisibility(View.GONE);
                }
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BrowserPanel.class);
                onBackPressed();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BrowserPanel.class);
                cancel();
                menuLayout.setVisibility(View.GONE);
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BrowserPanel.class);
                reload();
                menuLayout.setVisibility(View.GONE);
            }
        });

        // Toggles the popup menu.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BrowserPanel.class);
                if (menuLayout.isShown()) {
                    menuLayout.setVisibility(View.GONE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 配置弹出布局
        menuLayout.setVisibility(View.GONE);
    }

    private View inflateLayout(Activity activity, Browser webView) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rootView = inflater.inflate(R.layout.paf_plugin_browser, null);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.browser_browserlayout);
        // The WebView fills the container from the layout.
        layout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        backButton = (ImageButton) rootView.findViewById(R.id.head_back);
        menuButton = (ImageButton) rootView.findViewById(R.id.head_menu);
        titleView = (TextView) rootView.findViewById(R.id.head_text);

        menuLayout = rootView.findViewById(R.id.browser_menulayout);
        closeButton = rootView.findViewById(R.id.browser_close);
        reloadButton = rootView.findViewById(R.id.browser_reload);

        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After detachment webView is null, so onBackPressed, cancel and reload can no
                // longer be used on this panel.
                destroyWebView();
            }
        });

        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private Browser createWebView(Activity activity) {
        // Enables JavaScript and automatic window opening, turns off zoom, over-scroll and the
        // horizontal scrollbar, and uses the single-column layout.
        Browser webView = new Browser(activity);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.getSettings().setSupportZoom(false); // 不支持缩放
        webView.getSettings().setDisplayZoomControls(false); // 不显示缩放按钮
        // 启用JS
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 允许javascript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        return webView;
    }

    /**
     * ViewProvider回调实现
     *
     * @return 返回自身布局
     */
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * PageEventListener回调实现
     */
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        log("onPageStarted : " + s);
        // Every started page that the interceptor did not handle is recorded in the probe task.
        checkTask.addUrl(s);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        log("onPageFinished : " + s);
    }

    @Override
    public void onReceivedError(final WebView webView, int i, String s, String failingUrl) {
        log("onReceivedError : " + i + ", " + s);
        if (!failingUrl.startsWith("pafuplugin://")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("加载失败");
            builder.setMessage("页面加载失败，请稍后重试");
            builder.setCancelable(false);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    webView.reload();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        log("onProgressChanged : " + i);
        // Progress below 100 posts a show message and 100 posts a hide. For example, 10, 60 and
        // 100 give one visible dialog that is then dismissed, because dialogShowing stops the
        // second show.
        if (i < 100) {
            Message message = messageHandler.obtainMessage(1, "加载中...");
            messageHandler.sendMessage(message);
        } else {
            messageHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        log("onReceivedTitle : " + s);
    }

    @Override
    public void onHistoryChanged(int i) {
        // One page or none selects the close image and more than one selects the back image; a
        // null bitmap falls back to the default drawable. For example, a history size of 2 shows
        // backBitmap.
        Bitmap bitmap = i <= 1 ? firstPageBitmap : backBitmap;
        if (bitmap == null) {
            backButton.setImageResource(R.drawable.paf_plugin_browser_back_def);
        } else {
            backButton.setImageBitmap(bitmap);
        }
    }

    private void log(String text) {
        Log.d(TAG, text);
    }

    private void showLoadingDialog(Activity activity, String data) {
        // 首先显示Loading
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
        }
        if (!dialogShowing) {
            dialogShowing = true;
            loadingDialog.show(data, false, true);
        }
    }


    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            // Does nothing before the first show, because the dialog does not exist yet.
            loadingDialog.dismiss();
        }
    }

    /**
     * 返回事件，用于WebView返回前一个页面，没有前一个页面时取消操作
     *
     * @return 始终返回true
     */
    @Override
    public boolean onBackPressed() {

        String preUrl = null;
        try {
            // goBack throws EmptyStackException when the history holds one page or none; preUrl
            // then stays null and the panel cancels.
            preUrl = historyClient.goBack();
        } catch (EmptyStackException e) {
            // no one
        }

        if (!TextUtils.isEmpty(preUrl)) {
            // Loading the previous URL does not push it again, because it is already on top of the
            // history. For example, [home, a] becomes [home] and home loads.
            webView.loadUrl(preUrl);
        } else {
            // 取消
            webView.loadUrl("pafuplugin://resultcallback?result={\"resultCode\":\"-1001\", \"resultMsg\":\"已取消操作\"}");
        }
        // The back press is always consumed, whether the panel navigated or cancelled.
        return true;
    }

    /**
     * 取消事件，用于WebView取消插件操作
     */
    public void cancel() {
        // Loads the same cancellation result URL, code -1001, that onBackPressed uses when no
        // earlier page exists.
        webView.loadUrl("pafuplugin://resultcallback?result={\"resultCode\":\"-1001\", \"resultMsg\":\"已取消操作\"}");
    }

    public void reload() {
        webView.reload();
    }


    private void destroyWebView() {
        // The null check makes repeated detach calls harmless.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }


    }


    /**
     * 背板配置内容
     */
    public static class BrowserConfig {
        /**
         * Package-visible fields that applyConfig reads directly; any of them may be null when the
         * JSON failed to parse.
         */
        String backImagePath;
        String menuImagePath;
        String closeImagePath;
        String titleFontColor;
        String titleText;
        String titleBgColor;

        public BrowserConfig(String backImagePath, String menuImagePath, String titleFontColor, String titleText, String titleBgColor, String closeImagePath) {
            this.backImagePath = backImagePath;
            this.menuImagePath = menuImagePath;
            this.closeImagePath = closeImagePath;
            this.titleFontColor = titleFontColor;
            this.titleText = titleText;
            this.titleBgColor = titleBgColor;
        }
    }


}
