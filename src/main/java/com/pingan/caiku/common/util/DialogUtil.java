/*
 * Static helpers that build a dialog and show it at once. They cover message and confirm alerts
 * from the support AlertDialog, a horizontal progress dialog, a loading dialog inflated from
 * dialog_loading, system-alert-window dialogs, and a password entry dialog that reports back
 * through OnCheckPasswordButtonClickListener. Every dialog here turns off cancel-on-outside-touch,
 * except the loading dialogs, where the caller decides. The helpers that return the Dialog let the
 * caller dismiss it later.
 */
package com.pingan.caiku.common.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;

public class DialogUtil {

    private DialogUtil(){}

    /**
     * OK clicks do not dismiss the dialog, so onOkClick must dismiss it itself, for example after
     * a correct password. onCancel is called after the dialog has already been dismissed.
     */
    public interface OnCheckPasswordButtonClickListener{

        void onOkClick(Dialog dialog, String inputPwd);

        void onCancel(Dialog dialog);
    }

    /**
     * There is only a close button with no listener, so tapping it just dismisses. The back key
     * cancels, but a touch outside does not.
     */
    public static void showMessageDialog(Context context, String title , String content){

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTheme);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setNegativeButton(R.string.dialog_btn_close,null);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if(context!=null){
            dialog.show();
        }
    }

    /**
     * With a null context it logs and returns null. Otherwise the returned dialog is already
     * showing. The back key cancels without calling okClickListener.
     */
    public static Dialog showDialog(Context context, String title, String content,
                                                 DialogInterface.OnClickListener okClickListener) {
        if (context == null) {
            Dialog dialog = null;
            SimpleLogUtil.d(DialogUtil.class.getSimpleName(), "showDialog 出错！context为null！");
            return dialog;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTheme);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.dialog_btn_ok, okClickListener);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if(context!=null){
            dialog.show();
        }

        return dialog;

    }

    /**
     * Nothing is returned, so the caller cannot dismiss this dialog from code.
     */
    public static void showDialog(Context context, String title, String content,
                                                 DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTheme);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.dialog_btn_ok, okClickListener);
        builder.setNegativeButton(R.string.dialog_btn_cancel, cancelClickListener);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if(context!=null){
            dialog.show();
        }
    }

    /**
     * Content is a CharSequence, so styled text can be shown. Button labels come from the caller.
     */
    public static void showDialog(Context context, String title, CharSequence content,String okText,String cancelText,
                                  DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTheme);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(okText, okClickListener);
        // With an empty cancelText there is no cancel button, and cancelClickListener is never
        // attached.
        if(!Util.isEmpty(cancelText)){
            builder.setNegativeButton(cancelText, cancelClickListener);
        }


        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if(context!=null){
            dialog.show();
        }
    }


    /**
     * The dialog is returned so the caller can update its progress and dismiss it. Whether it can
     * be cancelled is left to the caller.
     */
    public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {

        ProgressDialog dialog = new ProgressDialog(context,R.style.DialogTheme);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if(context!=null){
            dialog.show();
        }

        return dialog;
    }

    public static Dialog showLoadingDialog(Context context, boolean dialogCancelable, boolean canceledOnTouchOutside) {
        Dialog dialog;
        // From Lollipop on, the framework AlertDialog gets DialogTheme; older versions use the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new android.app.AlertDialog.Builder(context,R.style.DialogTheme).
                    setView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)).create();
        } else {
            dialog = new android.app.AlertDialog.Builder(context).
                    setView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)).create();
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(dialogCancelable); // 系统android.app.dialog 机制与 support.v7.app.AlertDialog 机制不一样
        if(context!=null){
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same as the method above, plus a listener. That listener fires when the dialog is cancelled
     * by the back key or an outside touch (when those are allowed) or by cancel().
     */
    public static Dialog showLoadingDialog(Context context, boolean dialogCancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener onCancelListener) {
        Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new android.app.AlertDialog.Builder(context,R.style.DialogTheme).
                    setView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)).create();
        } else {
            dialog = new android.app.AlertDialog.Builder(context).
                    setView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)).create();
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(dialogCancelable); // 系统android.app.dialog 机制与 support.v7.app.AlertDialog 机制不一样
        dialog.setOnCancelListener(onCancelListener);
        if(context!=null){
            dialog.show();
        }
        return dialog;
    }

    /**
     * Passes a null cancel listener, so the dialog shows only the OK button.
     */
    public static void showSystemAlertDialog(Context context, String title, String content,
                                             DialogInterface.OnClickListener okClickListener) {
        showSystemAlertDialog(context,title,content,okClickListener,null);

    }

    public static void showSystemAlertDialog(Context context, String title, String content,
                                             DialogInterface.OnClickListener okClickListener,
                                             DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTheme);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.dialog_btn_ok, okClickListener);
        // The cancel button is added only when a listener is given.
        if(null != cancelClickListener)
        builder.setNegativeButton(R.string.dialog_btn_cancel,cancelClickListener);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The window type has to be set before show(). This overlay type needs the system alert
        // window permission to be added.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 系统级Dialog
        dialog.show();
    }

    /**
     * Unlike the CharSequence variant, the cancel button depends on cancelClickListener being
     * non-null, not on cancelText.
     */
    public static void showSystemAlertDialog(Context context, String title, String content, String okText,
                                             String cancelText, DialogInterface.OnClickListener okClickListener,
                                             DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTheme);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(okText, okClickListener);
        if(null != cancelClickListener){
            builder.setNegativeButton(cancelText, cancelClickListener);
        }

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 系统级Dialog
        if(context!=null){
            dialog.show();
        }
    }

    /**
     * setCancelable(false) means only the two buttons in the layout close this dialog. They are
     * plain views, not builder buttons, so an OK click does not dismiss automatically and the
     * listener can keep the dialog open.
     */
    public static Dialog showPasswordCheckDialog(@NonNull Context context, @NonNull final OnCheckPasswordButtonClickListener
    listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogTheme_CheckPwd);
        builder.setCancelable(false);

        // A custom title, centred horizontally at text size 16, replaces the themed title.
        TextView tvTitle = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setText(R.string.dialog_title_check_pwd);
        tvTitle.setTextSize(16);

        builder.setCustomTitle(tvTitle);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_pwd, null);
        builder.setView(view);
        final EditText etPwd = (EditText) view.findViewById(R.id.et_pwd);
        // The dialog is created before the click handlers are attached, because both handlers
        // capture it.
        final Dialog dialog = builder.create();

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CrashTrail records the click before the listener runs.
                CrashTrail.getInstance().onClickEventEnter(v, DialogUtil.class);
                listener.onOkClick(dialog, etPwd.getText().toString());
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, DialogUtil.class);
                // The dialog is dismissed first, so onCancel receives a dialog that is already
                // closed.
                dialog.dismiss();
                listener.onCancel(dialog);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        if(context!=null){
            dialog.show();
        }

        return dialog;
    }

}
