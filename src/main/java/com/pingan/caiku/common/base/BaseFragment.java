package com.pingan.caiku.common.base;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.garnonia.caiku.common.util.LogUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.ToastUtil;

/**
 * Fragment基类: 日志、提示、加载框; 登录失效交给所在的 BaseActivity
 */
public abstract class BaseFragment extends com.garnonia.caiku.widget.app.BaseFragment implements LoadingBaseView {

    private LogUtil logger;
    private Dialog loadingDialog;

    @Override
    public LogUtil log() {
        if (logger == null) {
            logger = new LogUtil(getClass().getSimpleName());
        }
        return logger;
    }

    @Override
    public void toast(String content) {
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), content);
        }
    }

    @Override
    public void showReLoginDialog(String msg) {
        closeLoadingDialog();
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showReLoginDialog(msg);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(getActivity(), false, false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        closeLoadingDialog();
        super.onDestroyView();
    }
}
