/*
 * Holds the shared behaviour a host Activity gets by forwarding its lifecycle callbacks to an
 * instance. That behaviour covers registering with CaikuManager, restoring saved data, the sign-in
 * check and view binding. It also tracks the current and top activity, goes to the home screen on
 * BACK, and registers receivers with the broadcast permission. The per-activity choices are fixed
 * in the constructor as flags. onCreate must run first: it adds the activity to the manager that
 * onDestroy removes it from, and it loads the permission registerReceiver relies on.
 * onSaveInstanceState sets the flag that the next onCreate reads to restore data.
 */
package com.garnonia.caiku.widget.app;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.common.core.Action;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.util.ActivityPropertiesUtil;
import com.garnonia.caiku.widget.view.dialog.CustomToast;

/**
 * This class provides methods to call from
 * {@link BaseActivity}'s lifecycle methods,
 * then you can add it to your Activity as a member
 * ({@link IActivity}). Simply calling
 * the member's lifecycle method, you can endow your
 * common feature to Activity.
 * <p>
 * e.g.
 * 如果你有一个公共的功能点要加入到Activity,你可以在Activity里添加一个
 * ({@link IActivity}实现类作为变量,你只需要在Activity的生命周期方法
 * 里面简单调用({@link IActivity})的对应方法,就能很方便的
 * 把你的公共功能加到Activity上)
 * <p>
 */
public class ActivityImpl implements IActivity {
    /**
     * Broadcast receive permission.
     */
    private String mBroadcastPermission;
    /**
     * Current caiku activity instance.
     */
    private Activity mActivity;
    /**
     * Is this activity extends {@link android.app.TabActivity}.
     */
    private boolean mIsTabActivity;
    /**
     * Need to back to home screen, true if yes, otherwise false.
     */
    private boolean mNeedMoveTaskToBack;
    /**
     * Need to check user when the activity is created, true if yes, otherwise false.
     */
    private boolean mCheckUser;
    /**
     * Need update the very top current caiku activity in the stack as the top one.
     */
    private boolean mNeedUpdateStackTopClass;
    /**
     * Need use butterKnife.
     */
    private boolean mNeedUseButterKnife;
    /**
     * Need use checkToolbar.
     */
    private boolean mNeedCheckToolbar;
    /**
     * Move task to back notification event handler.
     */
    private Action.Void mMoveTaskToBackEventHandler;
    /**
     * Caiku manager.
     */
    private CaikuManager mCaikuManager;

    /**
     * Whether the host is a TabActivity is computed once here, and the CaikuManager instance is
     * fetched once and used by every method.
     */
    public ActivityImpl(Activity activity, boolean needMoveTaskToBack, boolean checkUser,
                        boolean needUpdateStackTopClass, boolean needUseButterKnife, boolean needCheckToolbar,
                        Action.Void moveTaskToBackEventHandler) {
        mActivity = activity;
        mIsTabActivity = (activity instanceof TabActivity);
        mNeedMoveTaskToBack = needMoveTaskToBack;
        mCheckUser = checkUser;
        mNeedUpdateStackTopClass = needUpdateStackTopClass;
        mNeedUseButterKnife = needUseButterKnife;
        mNeedCheckToolbar = needCheckToolbar;
        mMoveTaskToBackEventHandler = moveTaskToBackEventHandler;
        mCaikuManager = CaikuManager.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Added before the sign-in check, so when checkUser finishes the activity, the later
        // onDestroy still has a matching entry to remove.
        mCaikuManager.addActivity(mActivity);
        mBroadcastPermission = mCaikuManager.getBroadcastPermission();
        // The bundle is null on a first launch; the flag is true only when onSaveInstanceState ran
        // before the activity was recreated.
        if (savedInstanceState != null) {
            boolean isNeed = savedInstanceState.getBoolean("NEED_RESTORE_DATA", false);
            if (isNeed) {
                mCaikuManager.restoreData(mActivity);
            }
        }
        // The result is ignored; after a redirect the activity is already finishing when onCreate
        // returns.
        checkUser();
    }

    @Override
    public void initWindowsProperties() {
        ActivityPropertiesUtil.initWindowsProperties(mActivity, mNeedCheckToolbar);
    }

    /**
     * Operations that need to be deferred, should be written here.
     * <p>
     * 耗时的操作放到这里去.
     */
    @Override
    public void initActivityProperties() {
        ActivityPropertiesUtil.initActivityProperties(mActivity, mNeedCheckToolbar);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Binding needs the inflated layout, so this must be called after the host sets its
        // content view, as BaseActivity does; layoutResID itself is not used.
        if (mNeedUseButterKnife) {
            // 如果使用butterKnife插件
            ButterKnife.bind(mActivity);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onRestart() {
        // Runs the sign-in check again each time the activity comes back from being stopped.
        checkUser();
    }

    @Override
    public void onResume() {
        // A TabActivity does not register itself as the current activity; only activities of other
        // kinds do.
        if (!mIsTabActivity) {
            mCaikuManager.setCurrentActivity(mActivity);
        }
        if (mNeedUpdateStackTopClass) {
            // Walks getParent up to the outermost activity, so an activity hosted inside a
            // TabActivity records the TabActivity's class, while a standalone one records its own.
            Activity activity = getInnerActivity();
            Activity parent = activity.getParent();
            while (parent != null) {
                activity = parent;
                parent = activity.getParent();
            }

            mCaikuManager.setStackTopClass(activity.getClass());
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This flag is what the next onCreate checks before calling restoreData.
        outState.putBoolean("NEED_RESTORE_DATA", true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        final Bundle bundle = intent.getExtras();
        // The new intent replaces the one getIntent returns only when its extras carry the reset
        // flag; otherwise the original intent is kept.
        if (bundle != null && bundle.getBoolean("NEW_INTENT_NEED_RESET", false)) {
            mActivity.setIntent(intent);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        mCaikuManager.removeActivity(mActivity);
        if (mNeedUseButterKnife) {
            ButterKnife.unbind(mActivity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed only when the flag is set; returning false lets BaseActivity fall
        // through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mNeedMoveTaskToBack) {
            moveTaskToBack();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // With no permission (including before onCreate has loaded one), the receiver is
        // registered on the base context without one. Otherwise the permission is required of
        // senders, and the null scheduler delivers broadcasts on the main thread.
        return Util.isNullOrEmpty(mBroadcastPermission) ?
                mActivity.getBaseContext().registerReceiver(receiver, filter) :
                mActivity.registerReceiver(receiver, filter, mBroadcastPermission, null);
    }

    private Activity getInnerActivity() {
        return mActivity;
    }

    @Override
    public String getUserId() {
        return mCaikuManager.getUserId();
    }

    @Override
    public String getUserText() {
        return mCaikuManager.getUserText();
    }

    @Override
    public String getUserAccount() {
        return mCaikuManager.getUserAccount();
    }

    @Override
    public int getUserType() {
        return mCaikuManager.getUserType();
    }

    @Override
    public void showShortText(CharSequence text) {
        CustomToast.showShortText(mActivity, text);
    }

    @Override
    public void showLongText(CharSequence text) {
        CustomToast.showLongText(mActivity, text);
    }

    @Override
    public void showText(CharSequence text, int duration) {
        CustomToast.showText(mActivity, text, duration);
    }

    @Override
    public final void moveTaskToBack() {
        // Shows the home screen through a MAIN/HOME intent instead of finishing the activity, then
        // notifies the optional handler.
        Intent i = new Intent("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        mActivity.startActivity(i);
        Action.Void handler = mMoveTaskToBackEventHandler;
        if (handler != null) {
            handler.invoke();
        }
    }

    /**
     * Returns true when no check is required or a user id exists. Throws when a check is required
     * but no sign-in class is configured. On the sign-in activity itself it neither redirects nor
     * returns false, which avoids launching the sign-in screen from itself; on any other activity
     * it starts sign-in, finishes, and returns false.
     */
    private boolean checkUser() {
        boolean result = true;
        if (mCheckUser && mCaikuManager.getUserId() == null) {
            final Class<?> signInActivityClass = mCaikuManager.getSignInActivityClass();
            if (signInActivityClass == null) {
                throw new IllegalArgumentException(
                        "Need to check the user, " +
                                "but BaseApplication.getSignInActivityClass() is null");
            }
            if (signInActivityClass != mActivity.getClass()) {
                mActivity.startActivity(new Intent(mActivity, signInActivityClass));
                mActivity.finish();
                result = false;
            }
        }
        return result;
    }

}
