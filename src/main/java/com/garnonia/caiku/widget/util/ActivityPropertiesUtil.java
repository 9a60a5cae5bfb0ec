/*
 * Makes an Activity's content extend under a transparent status bar, and corrects the common
 * coordinator, app bar and toolbar layout to match. initWindowsProperties sets window flags by API
 * level. initActivityProperties reads the measured heights of the app bar and toolbar plus the
 * status bar height, and shifts their margins so the toolbar clears the status bar. The status bar
 * height comes from a platform resource lookup, with a reflective lookup as the fallback. Other
 * helpers toggle a dark-icon window flag through reflection or overlay a status-bar-sized View on
 * the decor view.
 */
package com.garnonia.caiku.widget.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.R;

import java.lang.reflect.Field;

/**
 * 根据当前设备，设置actvity的属性。
 *
 */

public class ActivityPropertiesUtil {
    private static final String TAG = "ActivityPropertiesUtil";

    /**
     *  设置窗口属性：透明状态栏，内容布局延伸到状态栏下方。
     * @param activity 当前Activity
     * @param needCheckCoordinatorLayout 为false时不做任何处理
     */
    public static void initWindowsProperties(Activity activity, boolean needCheckCoordinatorLayout) {
        // Any exception from the window calls is only logged, so the caller gets no signal when
        // the flags were not applied; a null or finishing activity leaves the window untouched.
        try {
            if (needCheckCoordinatorLayout && activity != null && !activity.isFinishing()) {
                Window window = activity.getWindow();
                if (window != null) {
                    // On API 19 and 20 the method ends with only the translucent status flag set;
                    // higher levels continue into the blocks below, which may clear it again.
                    if (Build.VERSION.SDK_INT >= 19) {
                        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                     }

                    if (Build.VERSION.SDK_INT >= 21) {
                        String version = CaikuManager.get().getBaseBindVersion();
                        // On API 21 and 22 the translucent flag survives only when the base bind
                        // version is non-empty; otherwise it is cleared and only the
                        // transparent-colour settings below remain.
                        if(Util.isNullOrEmpty(version)){
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status
                        // bar while insets stay fixed; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
                        // for setStatusBarColor to take effect.
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    }
                    // From API 23 the translucent flag is cleared whatever the version check above
                    // decided, and the same layout flags and transparent colour are applied again.
                    if (Build.VERSION.SDK_INT >= 23) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                     }

                 }
            }
        }catch (Exception e){
            Log.e(TAG,"",e);
        }

    }

    /**
     * 当设备默认的topbar无法处理当前设备的actvity显示问题时，需要调用该方法进行修正。
     * @param activity 当前Activity。
     * @param needCheckCoordinatorLayout 是否采用自带的toolbar以及分发事件的顶级layout。
     */
    public static void initActivityProperties(Activity activity, boolean needCheckCoordinatorLayout){
        // Nothing happens unless the flag is set and the activity is alive. The three lookups
        // below throw IllegalArgumentException when the layout lacks the common coordinator, app
        // bar or toolbar id, and these throws sit outside the try, so they reach the caller.
        if(needCheckCoordinatorLayout && activity != null && !activity.isFinishing()){
            android.support.design.widget.CoordinatorLayout coordinatorLayout = (android.support.design.widget.CoordinatorLayout)
                    activity.findViewById(R.id.common_coordinator_layout);
            if (coordinatorLayout == null) {
                throw new IllegalArgumentException("coordinatorLayout is null.");
            }

            AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(R.id.common_appbar_layout);
            if (appBarLayout == null) {
                throw new IllegalArgumentException("appBarLayout is null.");
            }

            Toolbar toolBar = (Toolbar) activity.findViewById(R.id.common_toolbar);
            if (toolBar == null) {
                throw new IllegalArgumentException("toolBar is null.");
            }
            try {
                // getHeight returns measured sizes, which are 0 until the first layout pass has
                // run, so the margins computed here depend on when this is called.
                int appBarLayoutHeight = appBarLayout.getHeight();
                int statusBarHeight = getStatusBarHeight(activity.getApplicationContext());
                // A zero from the resource lookup falls back to reading the same dimension through
                // reflection.
                if (statusBarHeight == 0) {
                    statusBarHeight = getStatusBarHeightReflect(activity.getApplicationContext());
                }
                int toolBarHeight = toolBar.getHeight();
                if (Build.VERSION.SDK_INT >= 20) {
                    int visibleCount = visibleCount(appBarLayout);
                    // With one visible child, the toolbar is centred in the app bar height plus
                    // the status bar. For example, app bar 168, status bar 72 and toolbar 168 give
                    // ceil(72 / 2.0) = 36 as the top margin.
                    if (visibleCount == 1) {
                        AppBarLayout.LayoutParams toolBarlp = (AppBarLayout.LayoutParams) toolBar.getLayoutParams();

                        int margin = (int) Math.ceil((appBarLayoutHeight + statusBarHeight - toolBarHeight) / 2.0);
                        toolBarlp.topMargin = margin;
                        toolBar.setLayoutParams(toolBarlp);
                    } else if (visibleCount > 1) {
                        AppBarLayout.LayoutParams toolBarlp = (AppBarLayout.LayoutParams) toolBar.getLayoutParams();
                        android.support.design.widget.CoordinatorLayout.LayoutParams appBarLayoutlp = (android.support.design.widget.CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                        android.widget.FrameLayout.LayoutParams coordinatorLayoutlp = (android.widget.FrameLayout.LayoutParams) coordinatorLayout.getLayoutParams();
                        int margin = (int) Math.ceil((appBarLayoutHeight + statusBarHeight - toolBarHeight) / 2.0);
                        toolBarlp.topMargin = margin;
                        toolBar.setLayoutParams(toolBarlp);
                        // For example, a total scroll range of 168 and a status bar of 72 give
                        // -168 * 2 + 72 = -264.
                        appBarLayoutlp.topMargin = -appBarLayout.getTotalScrollRange() * 2 + statusBarHeight;
                    }
                } else {
                    // Below API 20, the toolbar moves down by margin, the app bar top moves up by
                    // it, and the coordinator's bottom margin becomes negative by it. The casts
                    // require the app bar to sit in a CoordinatorLayout and the coordinator in a
                    // FrameLayout; otherwise the ClassCastException is logged and nothing changes.
                    AppBarLayout.LayoutParams toolBarlp = (AppBarLayout.LayoutParams) toolBar.getLayoutParams();
                    android.support.design.widget.CoordinatorLayout.LayoutParams appBarLayoutlp = (android.support.design.widget.CoordinatorLayout.LayoutParams)
                            appBarLayout.getLayoutParams();
                    int margin = (int) Math.ceil((appBarLayoutHeight + statusBarHeight - toolBarHeight) / 2.0);
                    toolBarlp.topMargin = margin;
                    appBarLayoutlp.topMargin = -margin;
                    toolBar.setLayoutParams(toolBarlp);
                    appBarLayout.setLayoutParams(appBarLayoutlp);
                    android.widget.FrameLayout.LayoutParams coordinatorLayoutlp = (android.widget.FrameLayout.LayoutParams)
                            coordinatorLayout.getLayoutParams();
                    coordinatorLayoutlp.bottomMargin = -margin;
                    coordinatorLayout.setLayoutParams(coordinatorLayoutlp);
                }
            }catch (Exception e){
                Log.e(TAG,"",e);
            }
        }
    }

    /** 获取状态栏高度
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height dimen, so the method
        // then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取该容器中可见控件的个数。
     * @param viewGroup viewgroup.
     * @return 可见控件的个数
     */
    public static int visibleCount(ViewGroup viewGroup){
        // Only children whose visibility is VISIBLE are counted; INVISIBLE and GONE are both
        // skipped, and an empty group gives 0.
        int count = 0;
        int size = viewGroup.getChildCount();
        for(int i = 0; i < size; i++){
            View view = viewGroup.getChildAt(i);
            if(view != null && view.getVisibility() == View.VISIBLE){
                count++;
            }
        }
        return count;
    }

    /**
     * 通过反射获取状态栏高度
     * @param context 上下文环境
     * @return 状态栏高度
     */
    public static int getStatusBarHeightReflect(Context context) {
        int statusBarHeight = 0;
        try {
            // The resource id is read from the platform's internal R$dimen class. Any failure,
            // such as a missing class or field or refused access, is logged and 0 is returned.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            Log.e(TAG,"",e);
        }
        return statusBarHeight;
    }

    /**
     * 初始化Flyme状态栏字体模式
     * @param activity activity
     * @param isDarkModel true为黑色图标，false为白色图标
     * @return 设置成功返回true
     */
    public static boolean initStatusBarIconFontMode(Activity activity, boolean isDarkModel) {
        boolean result = false;
        if(activity == null || activity.isFinishing()){
            return result;
        }
        Window window = activity.getWindow();
        if(window == null){
            return result;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both fields are looked up by name on WindowManager.LayoutParams. Where the platform
            // lacks them, getDeclaredField throws, which is logged and leaves the result false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static, hence getInt(null). The bit is ORed in for dark icons
            // and masked out otherwise, leaving the field's other bits unchanged.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isDarkModel) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // setAttributes is what makes the window apply the modified params object.
            window.setAttributes(lp);
            result = true;
        }catch (Exception e){
            Log.e(TAG,"",e);
        }
        return result;
    }

    public static void changeStatueBarColor(Activity activity, @ColorRes int colorRes) {
        Window window = activity.getWindow();
        // There is no null or finishing check here. Each call adds another View to the decor view,
        // and its height is the resource-based status bar height, which is 0 where that dimen is
        // not found.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置透明状态栏,这样才能让 ContentView 向上
        // 生成一个状态栏大小的矩形
        View statusView = new View(activity);
        // 添加 statusView 到布局中
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // With MATCH_PARENT width and no gravity, the overlay sits at the top of the decor view,
        // over the area the translucent flag lets content draw into.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityPropertiesUtil.getStatusBarHeight(activity));
        statusView.setLayoutParams(params);
        statusView.setBackgroundResource(colorRes);
        decorView.addView(statusView);

    }

    /**
     * Same steps as changeStatueBarColor, except the overlay is transparent instead of filled from
     * a colour resource.
     */
    public static void changeStatueBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 设置透明状态栏,这样才能让 ContentView 向上
        // 生成一个状态栏大小的矩形
        View statusView = new View(activity);
        // 添加 statusView 到布局中
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityPropertiesUtil.getStatusBarHeight(activity));
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        decorView.addView(statusView);
    }

}
