/*
 * Shows the user's current phone number, and when the button is tapped it either asks for the
 * password first or goes straight to the phone-change screen. onChangePhoneClick chooses the path.
 * On the password path, the dialog's OK callback runs a local length check and then passes the
 * password to a CheckPasswordPresenter, which answers through onCheckPasswordSuccess or
 * onCheckPasswordFailed. Both the direct path and the success callback replace the R.id.content
 * container with a ChangePhoneFragment built from the stored phone. The presenter is only created
 * in onActivityCreated, so the password path relies on that having run.
 */
package com.pingan.caiku.main.my.userinfo.change.phone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordContract;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordModel;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordPresenter;
import com.pingan.caiku.main.my.userinfo.checkpwd.Type;

/**
 * Use case: 修改手机号前验证密码的fragment
 */
public class PreChangePhoneFragment extends BaseFragment implements CheckPasswordContract.View {

    @Bind(R.id.tv_phone)
    TextView tvPhone;
    private CheckPasswordContract.Presenter presenter;
    /**
     * Kept so that onCheckPasswordSuccess can dismiss the dialog if it is still on screen.
     */
    private Dialog pwdCheckDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_my_change_pre_phone, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        presenter = new CheckPasswordPresenter(new CheckPasswordModel(), this);
    }

    /**
     * Casts the host to ChangePhoneActivity, so this fragment may only be attached to that
     * activity.
     */
    private void initView() {
        ((ChangePhoneActivity) getActivity()).setTitle(getString(R.string.my_change_phone_title));
        String phone = UserManager.getInstance().getUserInfo().getPhone();
        // With no stored phone, the text view keeps whatever text its layout gives it.
        if (!Util.isEmpty(phone)) {
            String desc = getString(R.string.my_change_phone_current_phone, phone);
            SpannableString ss = new SpannableString(desc);
            int end = desc.length();
            // The spans cover the last phone.length() characters of the formatted text. For
            // example, a 20-character desc with an 11-digit phone gives start 9 and end 20. This
            // marks the number only when the format string ends with its argument.
            int start = end - phone.length();
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ck_widget_common_input_edittext_hint_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.9f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPhone.setMovementMethod(new LinkMovementMethod());
            tvPhone.setText(ss);
        }
    }

    @OnClick(R.id.btn_done)
    public void onChangePhoneClick() {
        if (CheckPasswordUtil.shouldCheckPassword()) {
            pwdCheckDialog = DialogUtil.showPasswordCheckDialog(getContext(), new DialogUtil.OnCheckPasswordButtonClickListener() {
                @Override
                public void onOkClick(Dialog dialog, String password) {
                    dialog.dismiss();
                    doCheckPassword(password);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    log().d("取消验证密码!");
                }
            });
        } else {
            getFragmentManager().beginTransaction().replace(R.id.content, ChangePhoneFragment.getInstance(UserManager.getInstance().getUserInfo().getPhone())).commit();
        }
    }

    private void doCheckPassword(String password) {
        if (checkInput(password)) {
            presenter.checkPassword(password, Type.PHONE);
        }
    }

    /**
     * Rejects empty input, then anything shorter than 8 characters (7 fails, 8 passes), and toasts
     * the reason. Only a true result lets doCheckPassword call the presenter.
     */
    private boolean checkInput(String password) {
        boolean result = false;
        if (Util.isEmpty(password)) {
            toast("密码不能为空!");
        } else if (password.length() < 8) {
            toast("密码不能少于8位!");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onCheckPasswordSuccess() {
        if (pwdCheckDialog != null && pwdCheckDialog.isShowing()) {
            pwdCheckDialog.dismiss();
        }
        log().d("校验密码成功!");
        toast("校验成功!");
        getFragmentManager().beginTransaction().replace(R.id.content, ChangePhoneFragment.getInstance(UserManager.getInstance().getUserInfo().getPhone())).commit();
    }

    @Override
    public void onCheckPasswordFailed(String errMsg) {
        log().w("校验密码失败..." + errMsg);
        toast(errMsg);
    }
}
