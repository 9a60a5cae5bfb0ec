package com.garnonia.caiku.widget.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.garnonia.caiku.common.core.Action;

import java.lang.ref.WeakReference;

/**
 * Extend this class that help you write caiku's common
 * operation in every activity,for example 'need check user',
 * 'need back to home',
 * 'show some short messages',etc.
 */
public abstract class BaseActivity extends Activity {
    /**
     * Delivers the delayed initActivityProperties call after setContentView.
     */
    private ActivityInnerHandler mActivityInnerHandler;
    /**
     * Activity impl object.
     */
    private IActivity mActivityImpl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The override flags are read once here. Changing what they return later has no effect.
        mActivityImpl = new ActivityImpl(this,
                needMoveTaskToBack(),
                isCheckUser(),
                needUpdateStackTopClass(),
                needUseButterKnife(),
                needCheckToolbar(),
                new Action().new Void() {
                    @Override
                    public void invoke() {
                        BaseActivity.this.onMoveTaskToBack();
                    }
                });
        mActivityImpl.onCreate(savedInstanceState);
        // setContentView posts to this handler, so it must not be called before this point.
        mActivityInnerHandler = new ActivityInnerHandler(this);
        // Runs at the end of onCreate. Subclasses that override it should call super.
        initWindowsProperties();
    }

    /**
     * Window setup, run right after the activity is created.
     */
    protected void initWindowsProperties() {
        mActivityImpl.initWindowsProperties();
    }

    /**
     * Operations that need to be deferred, should be written here.
     * (Run shortly after the content view is set)
     *
     * 耗时的操作放到这里去.
     */
    protected void initActivityProperties() {
        mActivityImpl.initActivityProperties();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        mActivityImpl.setContentView(layoutResID);
        // Posted with a 5 ms delay to the main looper, so it runs after the current onCreate work.
        // Each setContentView call posts one more run.
        mActivityInnerHandler.sendEmptyMessageDelayed(
                ActivityInnerHandler.INIT_ACTIVITY_PROPERTIES_DELAY,
                ActivityInnerHandler.DELAY_TIME);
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts the NEED_RESTORE_DATA flag into the same bundle the framework saves into.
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
        // Runs after super.onDestroy. It removes the activity from the manager and unbinds
        // ButterKnife.
        mActivityImpl.onDestroy();
    }

    /**
     * Sets the window alpha, normally from 0 (transparent) to 1 (opaque). Does nothing without a
     * window.
     */
    protected void setAlpha(float alpha) {
        Window window = BaseActivity.this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    protected void setAttributes(WindowManager.LayoutParams attributes) {
        Window window = BaseActivity.this.getWindow();
        if (window != null) {
            window.setAttributes(attributes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The impl sees the key first. Super runs only when the impl did not consume it.
        return mActivityImpl.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActivityImpl.onConfigurationChanged(newConfig);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Every two-argument registration goes through the impl, which adds the broadcast
        // permission when one is configured.
        return mActivityImpl.registerReceiver(receiver, filter);
    }

    /**
     * Get the current user id bound to the terminal.
     * If the user id is null, the user is not logged.
     *
     * @return Current user id.
     */
    protected String getUserId_2() {
        return mActivityImpl.getUserId();
    }

    /**
     * Get the current user name bound to the terminal.
     *
     * @return Current user name.
     */
    protected String getUserText() {
        return mActivityImpl.getUserText();
    }

    /**
     * Get the current user acct no bound to the terminal.
     *
     * @return Current user account.
     */
    protected String getUserAccount() {
        return mActivityImpl.getUserAccount();
    }

    /**
     * Get the current user type bound to the terminal.
     *
     * @return Current user type.
     */
    protected int getUserType() {
        return mActivityImpl.getUserType();
    }

    /**
     * @return True by default.
     */
    protected boolean needNotificationToBack() {
        return true;
    }

    /**
     * Will be called when the activity is moved to the background(by click BACK).
     */
    protected void onMoveTaskToBack() {

    }

    /**
     * Return true, if the activity need to back to home screen
     * then it will be moved to the background when click BACK.
     * This method should be used with {@link #onMoveTaskToBack()}.
     * The default is false.
     *
     * @return False by default.
     */
    protected boolean needMoveTaskToBack() {
        return false;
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

    /**
     * Need to check the user, then false as the default.
     * Simply override this method to return true,if you
     * need to check the user.
     *
     * @return False by default.
     */
    protected boolean isCheckUser() {
        return false;
    }

    /**
     * Let caiku manager know that top activity class in the stack when
     * resumed, then true as the default.
     *
     * @return True by default.
     */
    protected boolean needUpdateStackTopClass() {
        return true;
    }

    protected boolean needUseButterKnife() {
        return true;
    }

    protected boolean needCheckToolbar() {
        return false;
    }

    /**
     * Static, holding only a weak reference, so a pending message never keeps the activity alive.
     */
    private static class ActivityInnerHandler extends Handler {
        private static final int INIT_ACTIVITY_PROPERTIES_DELAY = 0;
        private static final long DELAY_TIME = 5L;
        private final WeakReference<BaseActivity> mTarget;

        public ActivityInnerHandler(BaseActivity activity) {
            mTarget = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BaseActivity activity = mTarget.get();
            // Skips work for an activity that is collected or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case INIT_ACTIVITY_PROPERTIES_DELAY:
                    activity.initActivityProperties();
                    break;
                default:
                    break;
            }
        }
    }
}
