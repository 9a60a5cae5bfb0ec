/*
 * Shows toasts through two static slots. mToast holds standard toasts, and each new one cancels
 * the previous one, so messages replace each other instead of queueing. toast holds one
 * custom-layout toast that is created once and then reused, with only its text and offset changed.
 * Toasts are built on the application context, and a null context shows nothing.
 */
package com.pingan.caiku.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.caiku.R;

/**
 * @description unity Toast utils
 */
public class ToastUtil {
    private static Toast mToast;
    private static Toast toast;

    /**
     * 显示Toast
     *
     * @param context
     * @param msg
     * @param duration
     */
    public static void showToast(Context context, String msg, int duration) {
        // Cancelling first stops rapid calls from stacking, so the newest message appears right
        // away.
        if (mToast != null) {
            mToast.cancel();
        }
        if(context != null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
            mToast.show();
        }
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 居中显示Toast
     *
     * @param context
     * @param msg
     * @param duration
     */
    public static void showCenterToast(Context context, String msg, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }

        if(context != null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    /**
     * Unlike the three-argument overload, this one uses the custom layout, is always short, and
     * does not cancel mToast.
     */
    public static void showCenterToast(Context context, String content){
        if(context != null) {
            // The custom toast is built only once. Later calls just swap its text, so it keeps the
            // view and duration set by the first call.
            if (toast == null) {
                toast = new Toast(context.getApplicationContext());
                TextView textView = (TextView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_yc_toast, null);
                textView.setText(content);
                toast.setView(textView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);

            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
                // The cast holds because this method and showToastOffsetTop are the only places
                // that set toast's view, and both set the inflated TextView.
                TextView textView = (TextView) toast.getView();
                textView.setText(content);
            }
            toast.show();
        }
    }
    /**
     * 控制toast的所显示的位置,偏移量向上传值
     * @param context
     * @param content
     * @param offset
     */
    public static void showToastOffsetTop(Context context, String content, int offset){
        if(context != null) {
            if (toast == null) {
                toast = new Toast(context.getApplicationContext());
                TextView textView = (TextView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_yc_toast, null);
                textView.setText(content);
                toast.setView(textView);
                // The negative y offset moves the toast up from the centre, and offset is given in
                // dp and converted to pixels. Example: offset 50 raises it by 50dp.
                toast.setGravity(Gravity.CENTER, 0, -YcDensityUtil.dip2px(context, offset));
                toast.setDuration(Toast.LENGTH_SHORT);

            } else {
                // Gravity is set again on reuse because showCenterToast and this method share one
                // toast with different offsets.
                toast.setGravity(Gravity.CENTER, 0, -YcDensityUtil.dip2px(context, offset));
                TextView textView = (TextView) toast.getView();
                textView.setText(content);
            }
            toast.show();
        }
    }

    public static void showInCenterToast(Context context, String msg) {
        showCenterToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongCenterToast(Context context, String msg) {
        showCenterToast(context, msg, Toast.LENGTH_LONG);
    }
}
