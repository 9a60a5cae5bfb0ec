/*
 * Centered confirm-style dialog filled from a NotificationPayload: an optional title, a message
 * and up to two buttons whose click handlers come from a DialogCallback. The constructor fixes the
 * window size, dimming and system UI flags. configure wires cancel, dismiss and back-key handling
 * to the callback and shows the dialog when the owner activity is alive. For a
 * LightCordovaActivity it then marks an overlay shown or hides the payload's web view, and the
 * dismiss listener undoes that. Until configure runs, the back key gets only default handling.
 */
package com.valvabex.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvabex.common.model.NotificationPayload;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.spileboard.R;

public class PafDialog extends Dialog {

    private TextView negativeButton;
    private TextView positiveButton;
    private View dividerView;
    private TextView contentView;
    private TextView titleView;

    /**
     * Both set by configure and null before it, so onKeyDown skips the callback until then.
     */
    private DialogCallback listener;
    private NotificationPayload config;

    public PafDialog(Context context, int themeResourceId) {
        super(context, themeResourceId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.paf_dialog);
        titleView = (TextView) findViewById(R.id.paf_text_title);
        titleView.setVisibility(View.GONE);
        contentView = (TextView) findViewById(R.id.paf_text_content);
        positiveButton = (TextView) findViewById(R.id.paf_btn_positive);
        negativeButton = (TextView) findViewById(R.id.paf_btn_negative);
        dividerView = findViewById(R.id.paf_btn_divider);
        setCanceledOnTouchOutside(false);

        Window mWindow = getWindow();
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = mWindow.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The width is 80% of the screen, e.g. 1080 px gives 864 px, and the height follows the
        // content.
        lp.width = (int) (dm.widthPixels * 0.8f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The area behind the dialog is dimmed to 70%.
        lp.dimAmount = 0.7f;
        lp.gravity = Gravity.CENTER;
        mWindow.setAttributes(lp);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so it is cleared only there.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Lays the content out as if the status bar were hidden while keeping stable insets.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean processed = super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK && config != null) {
            if (config.handleBackKey) {
                String action = config.negativeAction;
                if (TextUtils.isEmpty(action)) {
                    action = config.positiveAction;
                }
                if (listener != null) {
                    listener.onBackPressed(action, getOwnerActivity());
                }
            }
        }

        return processed;
    }

    /**
     * listener must not be null: the cancel listener and both button handlers use it without a
     * check. Each call replaces listeners, texts and visibility.
     */
    public void configure(final NotificationPayload data, final DialogCallback listener, final Activity activity) {
        this.listener = listener;
        this.config = data;
        setOwnerActivity(activity);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel2(dialog);
            }
        });

        // For a LightCordovaActivity, an overlay is marked hidden; otherwise, if a webViewId is
        // given, that web view is shown again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss2(data);
                if (activity instanceof LightCordovaActivity) {
                    if (data.overlay) {
                        ((LightCordovaActivity) activity).markOverlayHidden();
                    } else if (!TextUtils.isEmpty(data.webViewId)) {
                        ((LightCordovaActivity) activity).showWebViewFor(data.webViewId);
                    }
                }
            }
        });

        titleView.setVisibility(TextUtils.isEmpty(data.title) ? View.GONE : View.VISIBLE);
        titleView.setText(data.title);
        contentView.setText(data.message);

        // The divider sits between two buttons, so it is hidden when either text is empty; nothing
        // here makes it visible again.
        if (TextUtils.isEmpty(data.negativeText) || TextUtils.isEmpty(data.positiveText)) {
            dividerView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(data.negativeText);
            View button = findViewById(R.id.paf_btn_negative);
            button.setOnClickListener(listener.createNegativeListener(data.negativeAction, activity));
        }

        if (TextUtils.isEmpty(data.positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(data.positiveText);
            View button = findViewById(R.id.paf_btn_positive);
            button.setOnClickListener(listener.createPositiveListener(data.positiveAction, activity));
        }

        // show is skipped when the activity is null, finishing or destroyed.
        if (isActivityAlive(activity)) {
            show();
        }

        // Pairs with the dismiss listener: an overlay is marked shown, or else the named web view
        // is hidden while the dialog is up.
        if (activity instanceof LightCordovaActivity) {
            if (config.overlay) {
                ((LightCordovaActivity) activity).markOverlayShown();
            } else if (!TextUtils.isEmpty(config.webViewId)) {
                ((LightCordovaActivity) activity).hideWebViewFor(config.webViewId);
            }
        }
    }

    /**
     * isDestroyed exists only from API 17, so older versions rely on the finishing check alone.
     */
    private boolean isActivityAlive(Activity activity) {
        boolean alive = activity != null && !activity.isFinishing();
        if (Build.VERSION.SDK_INT > 16) {
            alive = alive && !activity.isDestroyed();
        }
        return alive;
    }

    /**
     * Cancel and dismiss events are forwarded. Button handlers are built per action string, and
     * onBackPressed receives the action chosen in onKeyDown.
     */
    public interface DialogCallback {

        void onCancel2(DialogInterface dialog);

        void onDismiss2(NotificationPayload data);

        View.OnClickListener createNegativeListener(String action, Activity activity);

        View.OnClickListener createPositiveListener(String action, Activity activity);

        void onBackPressed(String action, Activity activity);
    }
}
