/*
 * Warns the user that the web address about to open is not trusted, using a dialog shown as soon
 * as the activity is created. The only way out is the confirm button, which finishes this screen
 * and brings up MainActivity. Each lifecycle override reports to ActivityInfo around its call to
 * super.
 */
package com.pingan.caiku.common.mpush;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.MainActivity;

@Instrumented
public class URLNotFindHandleActivity extends AppCompatActivity {
    /**
     * Called when the activity is first created.
     */
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // setCancelable(false) stops the back key and outside taps from dismissing the dialog, so
        // the confirm button is the only exit.
        new AlertDialog.Builder(this).setCancelable(false).setTitle("风险警告").setMessage("即将打开的网站地址不受信任,可能存在安全风险,为保障安全请点击『确定』按钮返回应用主界面").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                URLNotFindHandleActivity.this.finish();
                Intent intent = new Intent(URLNotFindHandleActivity.this, MainActivity.class);
                // SINGLE_TOP reuses MainActivity if it is already on top of the task instead of
                // stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Pinning the package keeps the intent resolving only inside this app.
                intent.setPackage(URLNotFindHandleActivity.this.getPackageName());
                URLNotFindHandleActivity.this.startActivity(intent);
            }
        }).show();
        // show() does not block, so the trace ends once the dialog is displayed, not when the user
        // answers it.
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
