/*
 * Shows one reusable loading dialog over an activity, with a message and an optional close button.
 * show hops to the UI thread and builds the dialog lazily on first use, then only refreshes
 * cancelability and text while it is already showing. dismiss also runs on the UI thread and drops
 * the dialog, so the next show builds a fresh one. The dismiss listener is kept in a field so that
 * each rebuilt dialog gets it again.
 */
package com.valvabex.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.valvabex.spileboard.R;

public class LoadingDialog {

    /**
     * Created by createDialog on the first show and set back to null by dismiss, so null means no
     * dialog currently exists.
     */
    private Dialog dialog;
    private Activity activity;

    private TextView messageView;

    private View closeButton;
    private View.OnClickListener clickListener;
    /**
     * Stored so that createDialog can attach it to every newly built dialog, because dismiss
     * discards the previous one.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return (dialog != null) && dialog.isShowing();
    }

    /**
     * Returns without doing anything when the activity is null, finishing or destroyed; otherwise
     * posts the work to the UI thread, so it may be called from any thread. closeable picks the
     * layout with the close button, and cancelable controls back-key and outside-touch cancelling.
     */
    public void show(final CharSequence message, final Boolean closeable, final boolean cancelable) {
        if (!isActivityAlive(activity)) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(message, closeable, cancelable);
            }
        });
    }

    /**
     * Applies at once to the current dialog, if there is one, and is also kept for dialogs built
     * later.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    private void createDialog() {
        dialog = new Dialog(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);

        // set dialog window
        Window window = dialog.getWindow();
        // Keeps screen locking allowed, turns off dimming and gives the window a transparent
        // background, so only the layout's own drawable is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(0));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.paf_loading);
        dialog.setOnDismissListener(dismissListener);

        messageView = (TextView) dialog.findViewById(R.id.papay_loadingText);
        closeButton = dialog.findViewById(R.id.paf_btn_close);
        // The close button dismisses the dialog if it is still showing, then forwards the click to
        // clickListener when one is set.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, LoadingDialog.class);
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick(closeButton);
                }
            }
        });
    }

    /**
     * Runs on the UI thread. Cancel flags and message change on every call, but background,
     * close-button visibility and square sizing apply only when the dialog is not yet showing, so
     * a second show with a different closeable value keeps the old layout.
     */
    private void showDialog(CharSequence message, Boolean closeable, boolean cancelable) {
        if (dialog == null) {
            createDialog();
        }
        dialog.setCancelable(cancelable);
        // Replaces the false set in createDialog with the caller's choice.
        dialog.setCanceledOnTouchOutside(cancelable);

        messageView.setText(message);
        if (!dialog.isShowing()) {
            View container = dialog.findViewById(R.id.papay_loading);
            if (closeable) {
                container.setBackgroundResource(R.drawable.paf_bg_dialog);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(message)) {
                    // without text the loading box is made square
                    container.measure(0, 0);
                    container.getLayoutParams().height = container.getMeasuredWidth();
                }
                container.setBackgroundResource(R.drawable.paf_bg_dialog_without_close);
                closeButton.setVisibility(View.GONE);
            }
            dialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, then releases it; any exception during this is
     * printed and swallowed.
     */
    public void dismiss() {
        Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        activity.runOnUiThread(dismissTask);
    }

    /**
     * isDestroyed exists only from API 17, so on SDK 16 and below the finishing check alone
     * decides.
     */
    private boolean isActivityAlive(Activity activity) {
        boolean alive = (activity != null) && !activity.isFinishing();
        if (Build.VERSION.SDK_INT > 16) {
            alive = alive && !activity.isDestroyed();
        }
        return alive;
    }
}
