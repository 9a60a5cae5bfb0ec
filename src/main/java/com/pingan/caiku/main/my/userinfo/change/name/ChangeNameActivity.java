/*
 * Screen for editing the user name. initView prefills the field from the user held by UserManager.
 * Save validates the name, wraps it in a ChangeUserInfoBean and calls ChangeInfoPresenter with
 * Type.NAME. The activity implements the contract's loading-dialog and result callbacks; on
 * success it returns the new name to the caller with RESULT_OK and finishes. The remaining
 * overrides add ActivityInfo tracing around the lifecycle.
 */
package com.pingan.caiku.main.my.userinfo.change.name;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.common.util.StringUtil;
import com.pingan.caiku.common.view.ClearEditText;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoContract;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoModel;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoPresenter;
import com.pingan.caiku.main.my.userinfo.change.ChangeUserInfoBean;
import com.pingan.caiku.main.my.userinfo.change.Type;

@Instrumented
public class ChangeNameActivity extends BaseActivity implements ChangeInfoContract.View {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_name)
    ClearEditText etName;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    ChangeInfoContract.Presenter presenter;
    /**
     * Null until the first showLoadingDialog call, then reused for every later show and close.
     */
    private Dialog loadingDialog;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_change_name);
        initView();
        presenter = new ChangeInfoPresenter(new ChangeInfoModel(), this);
		ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        tvTitle.setText(getString(R.string.my_name));
        // Requires UserManager to already hold a user info object; the current name is shown for
        // editing.
        etName.setText(UserManager.getInstance().getUserInfo().getUserName());
    }

    @OnClick(R.id.btn_save)
    public void onSaveButtonClickListener() {
        if (checkInput()) {
            ChangeUserInfoBean bean = new ChangeUserInfoBean();
            // The name is sent as typed, without trimming, and only after checkInput passes.
            bean.setUserName(etName.getText().toString());
            presenter.changeInfo(bean, Type.NAME);
        }
    }

    @OnClick(R.id.btn_left)
    public void onToolBarLeftButtonClick() {
        onBackPressed();
    }

    private boolean checkInput() {
        boolean isValid = true;
        // Empty text is rejected first, so the limit of 20 measured by StringUtil.getLength
        // applies only to non-empty names. A name longer than 20 by that measure shows the length
        // toast and is not sent.
        if (Util.isEmpty(etName.getText())) {
            isValid = false;
            toast("用户名不能为空!");
        } else if (StringUtil.getLength(etName.getText().toString()) > 20) {
            isValid = false;
            toast("用户名长度不能大于20个字符!");
        }
        return isValid;
    }

    /**
     * 显示加载中对话框
     */
    @Override
    public void showLoadingDialog() {
        // The dialog is built once with both flags false and then reused; the isShowing check
        // keeps repeated calls from showing it twice.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, false, false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载中对话框
     */
    @Override
    public void closeLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onChangeInfoSuccess() {
        toast("修改用户名成功");
        Intent intent = new Intent();
        // The caller reads the saved name from the "name" extra.
        intent.putExtra("name", etName.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onChangeInfoFailed(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void finish() {
        super.finish();
		// Each finish, including the one after a successful save, is reported to ActivityInfo once
		// super.finish has run.
		ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
		ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
		ActivityInfo.endStartTrace(getClass().getSimpleName());
    }
	
    @Override
    public void onStop() {
        super.onStop();
		ActivityInfo.stopActivity();
    }
}
