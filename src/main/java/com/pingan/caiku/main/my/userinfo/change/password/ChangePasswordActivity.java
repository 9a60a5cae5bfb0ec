/*
 * Screen for changing the login password. The user enters the old password and the new one twice,
 * and the input is checked locally. A ChangeUserInfoBean is then handed to the presenter with the
 * PASSWORD type. The presenter answers through onChangeInfoSuccess or onChangeInfoFailed; on
 * success the task is cleared and the login screen opened. The lifecycle overrides wrap the
 * superclass calls with ActivityInfo trace calls.
 */
package com.pingan.caiku.main.my.userinfo.change.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoContract;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoModel;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoPresenter;
import com.pingan.caiku.main.my.userinfo.change.ChangeUserInfoBean;
import com.pingan.caiku.main.my.userinfo.change.Type;

@Instrumented
public class ChangePasswordActivity extends BaseActivity implements ChangeInfoContract.View{

    @Bind(R.id.common_toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_old_pwd)
    EditText etOldPwd;
    @Bind(R.id.et_new_pwd)
    EditText etNewPwd;
    @Bind(R.id.et_new_pwd_re)
    EditText etNewPwdRe;

    /**
     * Created in onCreate after the layout is set; the click handler assumes it is non-null.
     */
    private ChangeInfoContract.Presenter presenter;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
    	ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_change_password);
        initView();
        presenter = new ChangeInfoPresenter(new ChangeInfoModel(), this);
        
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initView() {

    }

    @OnClick(R.id.btn_done)
    public void onChangePwdClick() {
        if (checkInput()) {
            ChangeUserInfoBean bean = new ChangeUserInfoBean();
            // Only the old and new passwords are sent; the repeated entry serves solely for the
            // match check.
            bean.setPassword(etOldPwd.getText().toString());
            bean.setNewPassword(etNewPwd.getText().toString());
            presenter.changeInfo(bean, Type.PASSWORD);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false:
     * empty old password, empty new password, new and repeated entries differing, then new equal
     * to old. For example, old "a1" with new and repeat "b2" passes all four and returns true,
     * while old "a1" with new and repeat "a1" fails only at the last check.
     */
    private boolean checkInput() {
        boolean result = false;
        if (Util.isEmpty(etOldPwd.getText())) {
            toast("原密码不能为空!");
        } else if (Util.isEmpty(etNewPwd.getText())) {
            toast("新密码不能为空!");
        } else if (!etNewPwd.getText().toString().equals(etNewPwdRe.getText().toString())) {
            toast("两次输入的密码不一致!");
        } else if(etOldPwd.getText().toString().equals(etNewPwd.getText().toString())){
            toast("新密码和旧密码不能一样!");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onChangeInfoSuccess() {
        toast("密码修改成功!请重新登录!");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so the back stack holds only
        // the login screen after a password change.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onChangeInfoFailed(String errMsg) {
        toast(errMsg);
    }

    @OnClick(R.id.btn_left)
    public void onToolbarLeftButtonClick() {
        onBackPressed();
    }
    
    /**
     * The trace call follows super.finish, so it also runs when the success path finishes the
     * screen.
     */
    @Override
    public void finish() {
    	super.finish();
    	ActivityInfo.finishActivity(this.getClass().getName());
    }
    
    @Override
    public void onPause() {
    	ActivityInfo.pauseActivity(this.getClass().getName());
    	super.onPause();
    }
    
    @Override
	public void onResume() {
		ActivityInfo.resumeActivity(this.getClass().getName(),this.getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(this.getClass().getName());
	}
	
	@Override
	public void onStart() {
		ActivityInfo.onStartTrace(this.getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getSimpleName());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ActivityInfo.stopActivity();
	}
}
