package com.pingan.caiku.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.garnonia.caiku.common.util.LogUtil;
import com.garnonia.caiku.widget.app.BaseFragmentActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.login.UserInfo;

/**
 * Activity基类: 日志、提示、加载框、登录失效处理; 登记到 CaiKuApplicationLike.allActivity
 */
public abstract class BaseActivity extends BaseFragmentActivity implements LoadingBaseView {

    protected Dialog loadingDialog;
    private LogUtil logger;
    private Dialog reLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaiKuApplicationLike app = CaiKuApplicationLike.getInstance();
        if (app != null) {
            app.allActivity.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        CaiKuApplicationLike app = CaiKuApplicationLike.getInstance();
        if (app != null) {
            app.allActivity.remove(this);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public LogUtil log() {
        if (logger == null) {
            logger = new LogUtil(getClass().getSimpleName());
        }
        return logger;
    }

    @Override
    public void toast(String content) {
        ToastUtil.showToast(this, content);
    }

    /**
     * 登录失效: 提示后清除登录凭证, 回到登录页
     */
    @Override
    public void showReLoginDialog(String msg) {
        closeLoadingDialog();
        if (isFinishing() || (reLoginDialog != null && reLoginDialog.isShowing())) {
            return;
        }
        reLoginDialog = DialogUtil.showDialog(this, getString(R.string.dialog_btn_login), msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reLogin();
                    }
                });
        reLoginDialog.setCancelable(false);
    }

    private void reLogin() {
        UserUtil userUtil = new UserUtil(this);
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(userUtil.getUserInfo().getPhone());
        userUtil.setUserInfo(userInfo);
        UserManager.getInstance().setUserInfo(userUtil.getUserInfo());
        startActivity(new Intent(this, LoginActivity.class));
        CaiKuApplicationLike app = CaiKuApplicationLike.getInstance();
        if (app != null) {
            app.finishAllActivity();
        } else {
            finish();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, false, false);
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
}
