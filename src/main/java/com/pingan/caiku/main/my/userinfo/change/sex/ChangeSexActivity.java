/*
 * Lets the user switch the stored sex between two options shown as checked text views. initView
 * checks one option based on the code held by UserManager. A tap on the unchecked option sends the
 * new code to a ChangeInfoPresenter and flips the checks at once. On success, the activity returns
 * the code to the caller as the "sex" extra with RESULT_OK and finishes. The lifecycle overrides
 * wrap each super call with ActivityInfo trace calls, and the order of those calls around super
 * has to be kept.
 */
package com.pingan.caiku.main.my.userinfo.change.sex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoContract;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoModel;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoPresenter;
import com.pingan.caiku.main.my.userinfo.change.ChangeUserInfoBean;
import com.pingan.caiku.main.my.userinfo.change.Type;

@Instrumented
public class ChangeSexActivity extends BaseActivity implements ChangeInfoContract.View, View.OnClickListener {
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    /**
     * Returns the bound toolbar, which is null until the views have been bound.
     */
    @Override
    protected Toolbar getCustomToolBar() {
        return mToolbar;
    }

    @Bind(R.id.tv_female)
    CheckedTextView tvFemale;
    @Bind(R.id.tv_male)
    CheckedTextView tvMale;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    private ChangeInfoContract.Presenter presenter;
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate and ends after the presenter exists, so the whole
        // setup, binding included, falls inside the traced span.
        com.welvilio.agent.android.harvest.ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_change_sex);

        initView();

        presenter = new ChangeInfoPresenter(new ChangeInfoModel(), this);
        com.welvilio.agent.android.harvest.ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        tvTitle.setText(R.string.my_change_sex_title);
        String sex = UserManager.getInstance().getUserInfo().getUserSex();
        // Only "02" checks tvFemale; any other value, including null, falls through to tvMale, so
        // exactly one option starts checked.
        if ("02".equals(sex)) {
            tvFemale.setChecked(true);
            tvMale.setChecked(false);
        } else {
            tvFemale.setChecked(false);
            tvMale.setChecked(true);
        }
        tvFemale.setOnClickListener(this);
        tvMale.setOnClickListener(this);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created once and then reused, so repeated calls neither stack dialogs nor
        // re-show one that is already visible.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.showLoadingDialog(this, false, false);
        }
        if (!loadingDialog.isShowing()) {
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
    public void onChangeInfoSuccess() {
        toast("修改性别成功!");
        Intent data = new Intent();
        // Reads the checks after onClick has flipped them, so this is the new value: switching
        // from tvMale to tvFemale sends "02" in changeInfo and returns "02" here as well.
        data.putExtra("sex", tvFemale.isChecked() ? "02" : "01");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onChangeInfoFailed(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void onClick(View v) {
        com.welvilio.agent.android.harvest.crash.CrashTrail.getInstance().onClickEventEnter(v, this);
        // Tapping the option that is already checked skips changeInfo and only reasserts the same
        // state, so no request is sent.
        switch (v.getId()) {
            case R.id.tv_female:
                if (tvMale.isChecked()) changeInfo();
                tvFemale.setChecked(true);
                tvMale.setChecked(false);
                break;
            case R.id.tv_male:
                if (tvFemale.isChecked()) changeInfo();
                tvFemale.setChecked(false);
                tvMale.setChecked(true);
                break;
        }
    }

    // Called before the checked state is toggled, so the currently checked box is the old value
    private void changeInfo() {
        ChangeUserInfoBean bean = new ChangeUserInfoBean();
        bean.setUserSex(tvMale.isChecked() ? "02" : "01");
        presenter.changeInfo(bean, Type.SEX);
    }

    @OnClick(R.id.btn_left)
    public void onToolbarLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void finish() {
        // ActivityInfo.finishActivity runs after super.finish on every finish, including the one
        // from onChangeInfoSuccess.
        super.finish();
        com.welvilio.agent.android.harvest.ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        com.welvilio.agent.android.harvest.ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        com.welvilio.agent.android.harvest.ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
        super.onResume();
        com.welvilio.agent.android.harvest.ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        com.welvilio.agent.android.harvest.ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        com.welvilio.agent.android.harvest.ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        // The stop trace is recorded after super.onStop, unlike onStart and onPause, which trace
        // before their super call.
        super.onStop();
        com.welvilio.agent.android.harvest.ActivityInfo.stopActivity();
    }
}
