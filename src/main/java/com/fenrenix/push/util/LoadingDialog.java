/*
 * Builds and shows a full-width, centered progress dialog holding only a spinner; touching outside
 * does not cancel it, while the back key dismisses it.
 */
package com.fenrenix.push.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class LoadingDialog {

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressBar pb = new ProgressBar(activity.getApplicationContext());
        ProgressDialog pd = new ProgressDialog(activity);
        Window window = pd.getWindow();
        window.setGravity(Gravity.CENTER);
        // The content view is set after show(), replacing the layout the dialog installs when it
        // is shown.
        pd.show();
        window.setContentView(pb);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnKeyListener(new BackKeyDismissListener());
        return pd;
    }
}
