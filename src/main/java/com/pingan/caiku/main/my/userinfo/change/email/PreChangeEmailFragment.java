/*
 * Shows the current email and moves on to ChangeEmailFragment, optionally behind a password check.
 * When CheckPasswordUtil.shouldCheckPassword() is true, a dialog collects the password, which goes
 * to CheckPasswordPresenter once it is non-empty. The presenter answers through
 * onCheckPasswordSuccess or onCheckPasswordFailed on this fragment. On success, or at once when no
 * check is needed, the fragment replaces itself in R.id.content with ChangeEmailFragment and
 * passes the same email along.
 */
package com.pingan.caiku.main.my.userinfo.change.email;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordContract;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordModel;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordPresenter;
import com.pingan.caiku.main.my.userinfo.checkpwd.Type;

/**
 * 修改邮箱前询问密码
 */
public class PreChangeEmailFragment extends BaseFragment implements CheckPasswordContract.View {

    @Bind(R.id.tv_email)
    TextView tvEmail;
    private String email;
    private static final String PARAM_EMAIL = "param_email";
    private Dialog checkPwdDialog;

    private CheckPasswordContract.Presenter presenter;

    public static PreChangeEmailFragment getInstance(String emailAddress) {
        PreChangeEmailFragment preChangePhoneFragment = new PreChangeEmailFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_EMAIL, emailAddress);
        preChangePhoneFragment.setArguments(args);
        return preChangePhoneFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.getCreateView(R.layout.fragment_my_change_pre_email, inflater, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that getInstance sets; the email inside may still be null
        // if the caller passed none.
        email = getArguments().getString(PARAM_EMAIL);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        presenter = new CheckPasswordPresenter(new CheckPasswordModel(), this);
    }

    private void initView() {
        // A null or empty email is shown as "" inside the formatted resource string rather than as
        // the text "null".
        tvEmail.setText(getString(R.string.my_change_phone_current_email, Util.isEmpty(email) ? "" : email));
    }

    @OnClick(R.id.btn_done)
    public void onChangeEmailButtonClick() {
        if (CheckPasswordUtil.shouldCheckPassword()) {
            // The dialog is kept in checkPwdDialog so onCheckPasswordSuccess can dismiss it; its
            // cancel callback does nothing.
            checkPwdDialog = DialogUtil.showPasswordCheckDialog(getContext(), new DialogUtil.OnCheckPasswordButtonClickListener() {
                @Override
                public void onOkClick(Dialog dialog, String password) {
                    checkPwd(password);
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            });
        } else {
            // The transaction is not added to the back stack, so this replacement cannot be popped
            // back to the password step.
            getFragmentManager().beginTransaction().replace(R.id.content, ChangeEmailFragment.getInstance(email)).commit();
        }
    }

    private void checkPwd(String pwd) {
        if (checkInput(pwd)) {
            presenter.checkPassword(pwd, Type.EMAIL);
        }
    }

    private boolean checkInput(String pwd) {
        boolean result = true;

        // An empty password is rejected here with a toast and never reaches the presenter.
        if (Util.isEmpty(pwd)) {

            toast("密码不能为空!");
            result = false;
        }
        return result;
    }

    @Override
    public void onCheckPasswordSuccess() {
        log().d("验证密码成功!");
        toast("密码验证成功!");
        checkPwdDialog.dismiss();
        getFragmentManager().beginTransaction().replace(R.id.content, ChangeEmailFragment.getInstance(email)).commit();
    }

    @Override
    public void onCheckPasswordFailed(String errMsg) {
        log().w("验证密码失败!" + errMsg);
        toast(errMsg);
    }
}
