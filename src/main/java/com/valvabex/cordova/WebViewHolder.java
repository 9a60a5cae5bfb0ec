/*
 * Wraps one Cordova web view together with the Android views that host it, and places, moves,
 * shows and hides them inside a RelativeLayout parent. attachTo builds the hierarchy, with the web
 * view always inside webContainer and, when a scroll view exists, webContainer inside scrollView
 * inside contentLayout, plus an optional toolbar. It also records whether a fixed dp size was
 * requested. That customSize flag and the pixel size then steer offsetX, offsetY, getContentView
 * and the centering targets. When contentLayout is set it is the outermost view for detaching,
 * moving and visibility; otherwise webContainer is. The toolbar and mask view are created lazily,
 * and their taps are sent back into the page as JavaScript.
 */
package com.valvabex.cordova;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe.view.FakeToolbar;
import com.valvabex.spileboard.R;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewHolder {
    public String url;
    public CordovaWebView webView;
    public CordovaWebViewClient webViewClient;
    public CordovaChromeClient chromeClient;

    public int transition;
    public boolean deferred = true;
    public boolean preloaded = false;
    public boolean reloadOnShow;
    public LinearLayout webContainer;
    public LinearLayout contentLayout;
    public View maskView;
    public ScrollView scrollView;
    public boolean removePrevious = false;
    public boolean skipPendingScripts = false;
    public FakeToolbar toolbar;
    public boolean nativeHeader;
    public String viewId;
    public String parentId;
    public String childId;
    public String topScript;
    /**
     * Set by attachTo from its dp arguments; widthPx and heightPx hold the converted fixed size
     * that getTargetX and getTargetY use for centering.
     */
    private boolean customSize;
    private int widthPx;
    private int heightPx;

    /**
     * The sizes come from the web view's last layout, so they read 0 before it has been laid out.
     * A JSONException is only printed, and whatever keys were already put are returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("width", webView.getWidth());
            json.put("height", webView.getHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Both branches need webContainer, webView and parent to be non-null, and the scroll branch
     * also needs contentLayout. A zero in either dp argument selects a full-size MATCH_PARENT
     * layout. Only when both are non-zero is the view fixed-size: for example, 300x400 dp at
     * density 2.0 gives 600x800 px, centered in a colored container. index is passed straight to
     * parent.addView.
     */
    public void attachTo(RelativeLayout parent, int widthDp, int heightDp, int index) {
        if (scrollView != null) {
            // The hierarchy inside scrollView is built only on the first attach. Later calls only
            // re-add contentLayout to the parent, so the header and size settings of the first
            // call stay in place.
            if (scrollView.indexOfChild(webContainer) == -1) {
                scrollView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                webContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                scrollView.addView(webContainer);

                if (this.nativeHeader) {
                    if (this.toolbar == null) {
                        this.toolbar = this.createToolbar(webContainer);
                    }
                    // The toolbar is added before the web view, so it comes first among
                    // webContainer's children.
                    if (this.webContainer.indexOfChild(this.toolbar) == -1) {
                        this.webContainer.addView(this.toolbar);
                    }
                } else {
                    if (this.toolbar != null) {
                        this.webContainer.removeView(toolbar);
                    }
                }
                LinearLayout.LayoutParams layoutParams;
                Context context = parent.getContext();
                if (widthDp != 0 && heightDp != 0) {
                    customSize = true;
                    widthPx = dpToPx(context, widthDp);
                    heightPx = dpToPx(context, heightDp);
                    layoutParams = new LinearLayout.LayoutParams(widthPx, heightPx);

                    webContainer.setBackgroundColor(Color.parseColor("#aa000000"));
                    webContainer.setGravity(Gravity.CENTER);
                    webContainer.setFitsSystemWindows(true);
                } else {
                    customSize = false;
                    widthPx = 0;
                    heightPx = 0;
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                webContainer.addView(webView, layoutParams);

                contentLayout.addView(scrollView);
            }
            // addView throws if contentLayout still has a parent, so detachFrom must run between
            // two attaches.
            parent.addView(contentLayout, index);
        } else {
            // Without a scroll view, webContainer and webView are pulled out first so they can be
            // re-added with fresh layout parameters, and so that the web view ends up after any
            // toolbar added below.
            parent.removeView(webContainer);
            webContainer.removeView(webView);
            webContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (this.nativeHeader) {
                if (this.toolbar == null) {
                    this.toolbar = this.createToolbar(webContainer);
                }
                if (this.webContainer.indexOfChild(this.toolbar) == -1) {
                    this.webContainer.addView(this.toolbar);
                }
            } else {
                if (this.toolbar != null) {
                    this.webContainer.removeView(toolbar);
                }
            }
            LinearLayout.LayoutParams layoutParams;
            Context context = parent.getContext();
            if (widthDp != 0 && heightDp != 0) {
                customSize = true;
                widthPx = dpToPx(context, widthDp);
                heightPx = dpToPx(context, heightDp);
                layoutParams = new LinearLayout.LayoutParams(widthPx, heightPx);

                webContainer.setBackgroundColor(Color.parseColor("#aa000000"));
                webContainer.setGravity(Gravity.CENTER);
                webContainer.setFitsSystemWindows(true);
            } else {
                heightPx = 0;
                customSize = false;
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            webContainer.addView(webView, layoutParams);
            parent.addView(webContainer, index);
        }
    }

    /**
     * Builds the header bar with a fixed look and a 49 dp height. Its back button hides the soft
     * keyboard when the input method is active, then fires Cordova's 'backbutton' document event.
     * It goes through JsBridgeHelper.dispatch when that returns true, and otherwise loads the
     * javascript: URL in the web view.
     */
    private FakeToolbar createToolbar(LinearLayout parent) {
        FakeToolbar toolbar = new FakeToolbar(parent.getContext());
        toolbar.setTitle("自定义标题");
        toolbar.setBackgroundColor(0xff1f1f38, 0xff1f1f38);
        toolbar.setTitleTextColor(0xffffffff);
        toolbar.setNavigationIcon(parent.getResources().getDrawable(R.drawable.paf_ic_back_white_normal));
        toolbar.setOnBackListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, WebViewHolder.class);
                InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()) {
                    imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
                }
                if(!JsBridgeHelper.dispatch("javascript:cordova.fireDocumentEvent('backbutton');")) {
                    webView.loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
                }
            }
        });

        float toolbarHeightDp = 49;
        // For example, 49 dp at density 3.0 becomes 147 px; the cast truncates any fraction.
        int toolbarHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toolbarHeightDp, parent.getResources().getDisplayMetrics());

        toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeightPx));
        return toolbar;
    }

    /**
     * Removes whichever view attachTo put in the parent, plus the mask if one exists. The views
     * themselves are kept for a later attach.
     */
    public void detachFrom(RelativeLayout parent) {
        if (contentLayout != null) {
            parent.removeView(contentLayout);
        } else {
            parent.removeView(webContainer);
        }
        if(maskView != null) {
            parent.removeView(maskView);
        }
    }

    /**
     * With contentLayout, only it moves. Otherwise a fixed-size view moves the web view within its
     * full-size container and leaves the container and mask in place, while a full-size view moves
     * the container and mask together.
     */
    public void offsetX(int leftMargin) {
        if (contentLayout != null) {
            contentLayout.setX(leftMargin);
        } else {
            if (customSize) {
                webView.setX(leftMargin);
            } else {
                webContainer.setX(leftMargin);
                if (this.maskView != null) {
                    maskView.setX(leftMargin);
                }
            }
        }
    }

    /**
     * Chooses the view to move by the same rule as offsetX.
     */
    public void offsetY(int topMargin) {
        if (contentLayout != null) {
            contentLayout.setY(topMargin);
        } else {
            if (customSize) {
                webView.setY(topMargin);
            } else {
                webContainer.setY(topMargin);
                if (this.maskView != null) {
                    maskView.setY(topMargin);
                }
            }
        }
    }

    /**
     * Outermost view this holder places in the parent.
     */
    public View getLayout() {
        return contentLayout != null ? contentLayout : webContainer;
    }

    public void setVisibility(int visibility) {
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        } else {
            webContainer.setVisibility(visibility);
        }
    }

    /**
     * Returns the same view that offsetX and offsetY move, so animations and offsets act on one
     * view.
     */
    public View getContentView() {
        if (contentLayout != null) {
            return contentLayout;
        } else {
            if (customSize) {
                Logger.log("WebViewHolder","getAnimationView x " + webView.getX() + ",y " + webView.getY() + "," + webView.getTop());
                return webView;
            } else {
                return webContainer;
            }
        }
    }

    public View getBackgroundView() {
        return maskView;
    }

    // Offset that centers a custom-sized web view horizontally.
    public int getTargetX(int parentWidth) {
        // For example, parentWidth 1080 and widthPx 600 give 240. A view wider than the parent
        // gives a negative offset, which the shift rounds down, so -3 becomes -2. Full-size views
        // return 0.
        if (customSize) {
            int delta = parentWidth - widthPx;
            return delta >> 1;
        } else {
            return 0;
        }
    }

    // Offset that centers a custom-sized web view vertically.
    public int getTargetY(int parentHeight) {
        // Same rule as getTargetX: parentHeight 1920 and heightPx 800 give 560.
        if (customSize) {
            int delta = parentHeight - heightPx;
            return delta >> 1;
        } else {
            return 0;
        }
    }

    /**
     * The cast truncates: 10.5 dp at density 1.5 is 15.75 px and returns 15.
     */
    private int dpToPx(Context context, float dip) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Unlike attachTo, this inserts the toolbar at index 0, so it becomes webContainer's first
     * child even when it is added after the web view. The right button runs script by loading it
     * as a javascript: URL, so script must be bare JavaScript without that prefix.
     */
    public void setHeader(String title, String style, String rightButtonText, final String script, String leftButtonText, String imageName, String color) {
        if (this.toolbar == null) {
            this.toolbar = this.createToolbar(webContainer);
        }
        if (this.webContainer.indexOfChild(this.toolbar) == -1) {
            this.webContainer.addView(this.toolbar, 0);
        }
        if (this.toolbar != null) {
            this.toolbar.setTitle(title);
            this.toolbar.setRightButton(rightButtonText, imageName, color, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, WebViewHolder.class);
                    webView.loadUrl("javascript:" + script);
                }
            });
            this.toolbar.setLeftBtn(leftButtonText);
            this.toolbar.setStyle(style);
        }
    }

    /**
     * True when attachTo was last called with both dp sizes non-zero.
     */
    public boolean isPopup() {
        return customSize;
    }

    /**
     * Uses the measured height, which is 0 until the toolbar has been measured.
     */
    public int getToolbarHeight() {
        return toolbar != null ? toolbar.getMeasuredHeight() : 0;
    }

    /**
     * The mask is built once, so alpha only takes effect on the first call: 0.5 gives color alpha
     * 127. Tapping the mask fires the page's 'removeMaskView' document event.
     */
    public void toggleMask(boolean show, ViewGroup container, int maskHeightPercentage, float alpha) {
        if (maskView == null) {
            maskView = new View(container.getContext());
            maskView.setVisibility(View.GONE);
            maskView.setBackgroundColor(Color.argb((int) (255 * alpha), 0, 0, 0));

            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, WebViewHolder.class);
                    webView.loadUrl("javascript:cordova.fireDocumentEvent('removeMaskView');");
                }
            });
        }
        // The mask is added only when it has no parent, so repeated calls do not add it twice.
        if (maskView.getParent() == null) {
            container.addView(maskView);
        }

        int webViewHeightPercentage = maskHeightPercentage;
        // The mask height is maskHeightPercentage of the web view's current height plus the
        // toolbar's measured height: a 1000 px web view at 40 with a 98 px toolbar gives 498 px.
        float webViewHeight = webView.getHeight() * webViewHeightPercentage / 100f;
        int maskHeight = (int) webViewHeight;
        int extraHeight = getToolbarHeight();
        int desiredMaskHeight = maskHeight + extraHeight;

        // Hiding keeps the last size; only showing resizes the mask.
        if (show) {
            maskView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, desiredMaskHeight));
        }
        maskView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
