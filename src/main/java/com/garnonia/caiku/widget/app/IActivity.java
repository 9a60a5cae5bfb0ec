/*
 * Contract the base activities delegate to: one method per forwarded lifecycle callback, plus
 * window and activity property setup, user data and text messages. The bases call
 * initWindowsProperties() at the end of onCreate and initActivityProperties() after the delay
 * below, following setContentView.
 */
package com.garnonia.caiku.widget.app;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivity {
    /**
     * 设置contentView后延迟更新activity属性的时间
     */
    int UPDATE_ACTIVITY_PROPERTIES_DELAY_TIME = 5;// 单位毫秒

    void onCreate(Bundle savedInstanceState);

    void onRestart();

    void onStart();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void onNewIntent(Intent intent);

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onStop();

    void onDestroy();

    /**
     * Returning true tells the calling activity the key is consumed, so its super.onKeyDown is not
     * called.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Whatever this returns is passed back unchanged from the activity's registerReceiver.
     */
    Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    void initWindowsProperties();

    void initActivityProperties();

    /**
     * Called right after the activity's own setContentView has inflated the layout.
     */
    void setContentView(int layoutResID);

    String getUserId();

    String getUserText();

    String getUserAccount();

    int getUserType();

    void moveTaskToBack();

    void showShortText(CharSequence text);

    void showLongText(CharSequence text);

    void showText(CharSequence text, int duration);
}
