/*
 * Shows the current account holder, account number and bank as read-only text, and guards the step
 * into editing them. Pressing done either goes straight to ChangeAccountFragment or, when
 * CheckPasswordUtil.shouldCheckPassword() is true, first asks for a password. That password is
 * checked locally and then sent to CheckPasswordPresenter with Type.ACCOUNT. The success callback
 * replaces this fragment in R.id.content with ChangeAccountFragment, passing the same three
 * values, and the failure callback toasts the message.
 */
package com.pingan.caiku.main.my.userinfo.change.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordContract;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordModel;
import com.pingan.caiku.main.my.userinfo.checkpwd.CheckPasswordPresenter;
import com.pingan.caiku.main.my.userinfo.checkpwd.Type;

public class PreChangeAccountFragment extends BaseFragment implements CheckPasswordContract.View {
    @Bind(R.id.tv_account_bank)
    TextView tvBank;
    @Bind(R.id.tv_account_number)
    TextView tvAccount;
    @Bind(R.id.tv_account_name)
    TextView tvName;

    private static final String PARAM_NAME = "param_name";
    private static final String PARAM_ACCOUNT = "param_account";
    private static final String PARAM_BANK = "param_bank";
    private String oldName;
    private String oldAccount;
    private String oldBank;

    /**
     * Arguments are supplied only here; building the fragment any other way leaves getArguments()
     * null, and onCreate throws on bundle.getString.
     */
    public static PreChangeAccountFragment getInstance(String oldName,String oldAccount,String oldBank) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NAME,oldName);
        bundle.putString(PARAM_ACCOUNT,oldAccount);
        bundle.putString(PARAM_BANK,oldBank);
        PreChangeAccountFragment mobileFragment = new PreChangeAccountFragment();
        mobileFragment.setArguments(bundle);
        return mobileFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        oldName = bundle.getString(PARAM_NAME);
        oldAccount = bundle.getString(PARAM_ACCOUNT);
        oldBank = bundle.getString(PARAM_BANK);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_my_change_pre_account, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The presenter is assigned after the views are filled, and doCheckPassword relies on it
        // being set.
        presenter = new CheckPasswordPresenter(new CheckPasswordModel(),this);
    }

    private void initView() {
        String accountName = getString(R.string.my_change_account_name, Util.isEmpty(oldName) ? "" : oldName);
        SpannableString nameSpan = new SpannableString(accountName);
        int end = accountName.length();
        // A null name counts as length 0, so the styled range is empty instead of throwing.
        int start = end - (oldName == null ? 0 : oldName.length());
        nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ck_widget_common_input_edittext_hint_text_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameSpan.setSpan(new RelativeSizeSpan(0.9f),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setMovementMethod(new LinkMovementMethod());//如果想使包含在SpannableString中的超链接可用，必须设置此方法。
        tvName.setText(nameSpan);

        // The same end-minus-length rule applies to the account number. For example, "6222" in a
        // formatted string of length 12 gives start1 8 and end1 12, so only the number is greyed
        // and shrunk.
        String accountNum = getString(R.string.my_change_account_number, Util.isEmpty(oldAccount) ? "" : oldAccount);
        SpannableString accountSpan = new SpannableString(accountNum);
        int end1 = accountNum.length();
        int start1 = end1 - (oldAccount == null ? 0 : oldAccount.length());
        accountSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ck_widget_common_input_edittext_hint_text_color)), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountSpan.setSpan(new RelativeSizeSpan(0.9f),start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAccount.setMovementMethod(new LinkMovementMethod());//如果需要使包含在SpannableString中的超链接可用，必须设置此方法。
        tvAccount.setText(accountSpan);

        // The bank label follows the same pattern, and a null bank gives an empty range.
        String oldBankArg = getString(R.string.my_change_account_bank, Util.isEmpty(oldBank) ? "" : oldBank);
        SpannableString bankSpan = new SpannableString(oldBankArg);
        int end2 = oldBankArg.length();
        int start2 = end2 - (oldBank == null ? 0 : oldBank.length());
        bankSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ck_widget_common_input_edittext_hint_text_color)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bankSpan.setSpan(new RelativeSizeSpan(0.9f),start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBank.setMovementMethod(new LinkMovementMethod());//如果需要使包含在SpannableString中的超链接可用，必须设置此方法。
        tvBank.setText(bankSpan);
    }

    @OnClick(R.id.btn_done)
    public void onChangePhoneClick() {
        // When no password check is needed, the editor replaces this fragment at once; otherwise
        // the swap waits for onCheckPasswordSuccess.
        if(CheckPasswordUtil.shouldCheckPassword()) {
            // The dialog is kept in pwdCheckDialog so the success callback can close it if it is
            // still open.
            pwdCheckDialog = DialogUtil.showPasswordCheckDialog(getContext(), new DialogUtil.OnCheckPasswordButtonClickListener() {
                @Override
                public void onOkClick(Dialog dialog, String password) {
                    // The dialog closes before validation, so after a rejected password the user
                    // must press done again to retry.
                    dialog.dismiss();
                    doCheckPassword(password);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // Cancelling only logs, and the fragment stays as it is.
                    log().d("取消验证密码!");
                }
            });
        } else {
            // No back-stack entry is added, so this summary fragment is removed rather than kept
            // behind the editor.
            getFragmentManager().beginTransaction().replace(R.id.content, ChangeAccountFragment.getInstance(oldName,oldAccount,oldBank)).commit();
        }
    }

    private void doCheckPassword(String password) {
        // The local check runs first, so blank or short passwords never reach the presenter.
        if(checkInput(password)) {
            presenter.checkPassword(password,Type.ACCOUNT);
        }
    }

    private boolean checkInput(String password) {
        if(Util.isEmpty(password)) {
            toast("密码不能为空!");
            return false;
        }
        // "abc1234" (7 characters) is rejected and "abc12345" (8) passes; there is no upper limit
        // and no character rule.
        if(password.length() < 8) {
            toast("密码不能少于8位!");
            return false;
        }
        return true;
    }
    private CheckPasswordContract.Presenter presenter;
    private Dialog pwdCheckDialog;
    @Override
    public void onCheckPasswordSuccess() {
        // The dialog is normally closed already in onOkClick, and this guard covers one that is
        // still showing.
        if(pwdCheckDialog != null && pwdCheckDialog.isShowing()) pwdCheckDialog.dismiss();
        log().d("校验密码成功!");
        toast("校验成功!");
        // This is the same transaction as the no-check path and carries the original three values
        // into the editor.
        getFragmentManager().beginTransaction().replace(R.id.content, ChangeAccountFragment.getInstance(oldName,oldAccount,oldBank)).commit();
    }

    @Override
    public void onCheckPasswordFailed(String errMsg) {
        // On failure the fragment stays in place, and the user can press done to try again.
        log().w("校验密码失败..."+errMsg);
        toast(errMsg);
    }

}
