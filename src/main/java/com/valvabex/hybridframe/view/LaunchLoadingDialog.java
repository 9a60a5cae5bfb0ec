/*
 * A non-cancellable, transparent full-window dialog that shows a looping three-frame loading
 * animation. onCreate builds the animated view and stores the AnimationDrawable, which is started
 * when the window attaches and stopped when it detaches. show and dismiss do nothing while the
 * owning Activity is finishing and catch exceptions from the base Dialog. A failed show is
 * reported to Analytics and passed to DialogBridge.handleShowFailure.
 */
package com.valvabex.hybridframe.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvabex.hybridframe.bridge.DialogBridge;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.spileboard.R;

import java.util.HashMap;
import java.util.Map;

public class LaunchLoadingDialog extends Dialog {

    private AnimationDrawable frameAnimation;

    public LaunchLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Dimming is cleared and the window background made transparent, so only the animation
        // frames cover the content behind.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // If building the view throws, the error is only printed, and the dialog shows without
        // content or animation.
        try {
            setContentView(createLoadingView());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Each available frame lasts 400 ms, so a full cycle of three frames takes 1200 ms and repeats
     * until stopped; missing drawables are simply skipped.
     */
    @SuppressLint("NewApi")
    private View createLoadingView() {
        ImageView container = new ImageView(getContext());
        frameAnimation = new AnimationDrawable();
        Resources resources = getContext().getResources();
        Drawable drawable1 = resources.getDrawable(R.drawable.paf_launch_loading1);
        Drawable drawable2 = resources.getDrawable(R.drawable.paf_launch_loading2);
        Drawable drawable3 = resources.getDrawable(R.drawable.paf_launch_loading3);

        if (drawable1 != null) {
            frameAnimation.addFrame(drawable1, 400);
        }
        if (drawable2 != null) {
            frameAnimation.addFrame(drawable2, 400);
        }
        if (drawable3 != null) {
            frameAnimation.addFrame(drawable3, 400);
        }

        frameAnimation.setOneShot(false);
        container.setImageDrawable(frameAnimation);

        return container;
    }

    /**
     * Exceptions from super.dismiss, such as a window that has already gone, are ignored.
     */
    @Override
    public void dismiss() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception ex) {

        }
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        try {
            // The isShowing check keeps repeated calls from showing the dialog twice.
            if (!isShowing()) {
                super.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("activity", getContext().getClass().getName());
            Analytics.trackEvent("LaunchLoadingCannotShow", 0L, 0L, attributes, "sdk_spileboard");
            DialogBridge.handleShowFailure(this);
        }
    }
}
