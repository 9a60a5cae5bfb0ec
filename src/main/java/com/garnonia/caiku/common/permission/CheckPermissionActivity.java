/*
 * Shows a window that takes no touches while the permission manager obtained from CheckPermission
 * requests permissions, and hands both the permission result and the activity result back to that
 * manager. A check starts on first creation and again on each new intent delivered to a running
 * instance. The ActivityInfo calls bracket each lifecycle step for tracing and keep the order
 * shown around the super calls.
 */
package com.garnonia.caiku.common.permission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 在运行时检测是否有当前的业务所需要的权限
 */
@Instrumented
public class CheckPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE means this window never receives touch events while the check runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A saved state means the activity is being recreated, and skipping the check then avoids
        // asking for permissions a second time.
        if (null == savedInstanceState) {
            // 校验权限
            CheckPermission.getInstance(this).getAcpManager().checkRequestPermissionRationale(this);
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 校验权限
        CheckPermission.getInstance(this).getAcpManager().checkRequestPermissionRationale(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager receives the request code and both arrays unchanged and decides the outcome.
        CheckPermission.getInstance(this).getAcpManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermission.getInstance(this).getAcpManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
