/*
 * Singleton entry points that are entered on UI events: a click, an item selection, an item click,
 * a menu item click, an options item selection and a page selection. Each forwards its arguments
 * unchanged, with the strategy object, to the matching method of the UserActionRecorder singleton.
 * It does no work of its own, and its only instance is built through CrashTrailHolder with the
 * package-private byte constructor.
 */
package com.welvilio.agent.android.harvest.crash;

import android.view.View;

import com.welvilio.action.UserActionRecorder;

/**
 * 对UI点击事件做进行进一步的切面处理
 * <p>
 * 单例
 */

public class CrashTrail {
    public static CrashTrail getInstance() {
        return CrashTrailHolder.instance;
    }

    private CrashTrail() {
        // Empty Method
    }

    /**
     * Used only to let CrashTrailHolder create the instance; the byte is ignored.
     */
    CrashTrail(byte b) {
        this();
    }

    /**
     * 处理 view 的点击事件进入
     *
     * @param view 点击对应的View
     */
    public void onClickEventEnter(View view, Object strategy) {
        // Strategy is typed Object, so whatever the caller supplies passes straight through to the
        // recorder.
        UserActionRecorder.getInstance().onClick(view, strategy);
    }


    public void onItemSelectedEnter(View parent, int position, Object strategy) {
        UserActionRecorder.getInstance().onItemSelected(parent, position, strategy);
    }

    public void onItemClickEnter(View parent, int position, Object strategy) {
        UserActionRecorder.getInstance().onItemClick(parent, position, strategy);
    }

    public void onMenuItemClickEnter(Object item, Object strategy) {
        UserActionRecorder.getInstance().onMenuItemClick(item, strategy);
    }

    public void onOptionsItemSelectedEnter(Object item, Object strategy) {
        UserActionRecorder.getInstance().onOptionsItemSelected(item, strategy);
    }
    public void onPageSelectedEnter(int position, Object strategy) {
        UserActionRecorder.getInstance().onPageSelected(position, strategy);
    }
}
