/*
 * Abstract AppCompat base activity that hands each lifecycle callback, key press, configuration
 * change and receiver registration to one IActivity helper built in onCreate. It also passes the
 * helper's user data and text messages on to subclasses. Subclasses steer the helper through
 * boolean hooks that are read once, when the helper is constructed, and must supply a toolbar
 * through getCustomToolBar(). After every setContentView an inner handler schedules
 * initActivityProperties() a few milliseconds later, holding the activity only weakly.
 */
package com.garnonia.caiku.widget.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.garnonia.caiku.common.core.Action;

import java.lang.ref.WeakReference;
import java.util.Objects;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used by setContentView, so setContentView must not run before
     * super.onCreate() of this class.
     */
    private ActivityInnerHandler mActivityInnerHandler;
    /**
     * Receives every forwarded callback; it is assigned in onCreate after the platform's onCreate,
     * so no earlier callback may reach it.
     */
    private IActivity mActivityImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is dropped through both the AppCompat and the platform call, before
        // super.onCreate(), since window features have to be requested before any content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The need* hooks and isCheckUser() are evaluated here and passed as plain booleans, so
        // only what they return at this moment counts. The callback lets the helper reach this
        // activity's onMoveTaskToBack() hook.
        mActivityImpl = new ActivityImpl(this,
                needMoveTaskToBack(), isCheckUser(), needUpdateStackTopClass(), needUseButterKnife(), needCheckToolbar(), Objects.requireNonNull(new Action()).new Void() {
            @Override
            public void invoke() {
                BaseFragmentActivity.this.onMoveTaskToBack();
            }
        });
        mActivityImpl.onCreate(savedInstanceState);
        mActivityInnerHandler = new ActivityInnerHandler(this);
        initWindowsProperties();
    }

    protected void initWindowsProperties() {
        mActivityImpl.initWindowsProperties();
    }

    protected void initActivityProperties() {
        mActivityImpl.initActivityProperties();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The helper is told about the layout only after the platform has inflated it.
        mActivityImpl.setContentView(layoutResID);

        // 初始化toolbar
        if (getCustomToolBar() == null && needCheckToolbar()) {
            throw new IllegalArgumentException("getCustomToolBar() method must be return a real value, if you don't know how to solve it, please see file about 'ck_widget_common_activity_template_layout.xml' or ask from UM account which is dev.support@mail.example" );
        }
        // Next, message 0 is queued 5 ms ahead. The handler then posts again with the same delay,
        // so initActivityProperties() runs about 10 ms after this call. Each call of
        // setContentView queues one more run.
        setSupportActionBar(getCustomToolBar());

        // 设置activity属性
        mActivityInnerHandler.sendEmptyMessageDelayed(0, IActivity.UPDATE_ACTIVITY_PROPERTIES_DELAY_TIME);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mActivityImpl.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityImpl.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mActivityImpl.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityImpl.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mActivityImpl.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityImpl.onPause();
    }

    /**
     * Unlike the other callbacks, the helper goes first here and can write into outState before
     * the platform adds its own entries.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mActivityImpl.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityImpl.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityImpl.onDestroy();
    }

    /**
     * Read-modify-write of the window attributes, so only alpha changes (0.0 transparent to 1.0
     * opaque); without a window nothing happens.
     */
    protected void setAlpha(float alpha) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = alpha;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Replaces the whole attribute set with params, so any field left at its default in params
     * overrides the current one.
     */
    protected void setAttributes(WindowManager.LayoutParams params) {
        Window window = getWindow();
        if (window != null) {
            window.setAttributes(params);
        }
    }

    /**
     * A true result from the helper marks the key as handled and skips the platform's default. For
     * instance, a back press the helper consumes never reaches super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown = mActivityImpl.onKeyDown(keyCode, event);
        return !keyDown ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActivityImpl.onConfigurationChanged(newConfig);
    }

    /**
     * Registration goes only through the helper; super.registerReceiver is not called here, so the
     * returned Intent is whatever the helper gives back.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return mActivityImpl.registerReceiver(receiver, filter);
    }

    /**
     * The user getters read straight from the helper and hold no copy here.
     */
    protected String getUserId_2() {
        return mActivityImpl.getUserId();
    }

    protected String getUserText() {
        return mActivityImpl.getUserText();
    }

    protected String getUserAccount() {
        return mActivityImpl.getUserAccount();
    }

    protected int getUserType() {
        return mActivityImpl.getUserType();
    }

    /**
     * Empty hook the helper can trigger through the callback built in onCreate.
     * needMoveTaskToBack(), false by default, is the flag handed over with it.
     */
    protected void onMoveTaskToBack() {

    }

    protected boolean needMoveTaskToBack() {
        return false;
    }

    protected boolean needNotificationToBack() {
        return true;
    }

    public void showShortText(CharSequence text) {
        mActivityImpl.showShortText(text);
    }

    public void showLongText(CharSequence text) {
        mActivityImpl.showLongText(text);
    }

    public void showText(CharSequence text, int duration) {
        mActivityImpl.showText(text, duration);
    }

    protected boolean isCheckUser() {
        return false;
    }

    protected boolean needUpdateStackTopClass() {
        return true;
    }

    protected boolean needUseButterKnife() {
        return true;
    }

    /**
     * True by default here, so setContentView throws unless getCustomToolBar() yields a toolbar.
     */
    protected boolean needCheckToolbar() {
        return true;
    }

    /**
     * Called twice per setContentView. The first result decides whether to throw, and the second
     * becomes the action bar.
     */
    protected abstract Toolbar getCustomToolBar();

    /**
     * Bound to the looper of the thread that creates it, the one running onCreate. The weak
     * reference keeps a delayed message from holding a finished activity in memory.
     */
    private static class ActivityInnerHandler extends Handler {
        private final WeakReference<BaseFragmentActivity> mTarget;

        public ActivityInnerHandler(BaseFragmentActivity activity) {
            mTarget = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final BaseFragmentActivity baseActivity = mTarget.get();
            // A collected or finishing activity gets no property update.
            if (baseActivity == null || baseActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // 更新activity属性
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseFragmentActivity activity = mTarget.get();
                            if (baseActivity == null || baseActivity.isFinishing()) {
                                return;
                            }
                            activity.initActivityProperties();
                        }
                    }, IActivity.UPDATE_ACTIVITY_PROPERTIES_DELAY_TIME);
                    break;
            }
        }
    }
}
