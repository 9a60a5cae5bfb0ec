/*
 * Lets the user change the bank account number and bank after the summary step, then submits them
 * through ChangeInfoPresenter with Type.ACCOUNT. Old values arrive as fragment arguments, are read
 * in onCreate, and are shown by initView once the activity exists. The presenter is built right
 * after that. Choosing a bank starts BankCategoryActivity for a result, and the returned id and
 * name update mNewBankCode and the bank label. The View callbacks either return the new account
 * and bank as the host activity's result and finish it, or toast the error.
 */
package com.pingan.caiku.main.my.userinfo.change.account;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.TextEditUtils;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.util.DialogUtil;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoContract;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoModel;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoPresenter;
import com.pingan.caiku.main.my.userinfo.change.ChangeUserInfoBean;
import com.pingan.caiku.main.my.userinfo.change.Type;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryActivity;

public class ChangeAccountFragment extends BaseFragment implements ChangeInfoContract.View {
    @Bind(R.id.tv_account_name)
    TextView tvName;
    @Bind(R.id.et_account_number)
    EditText etAccount;
    @Bind(R.id.account_bank_tv)
    TextView mAccountBankTv;

    private static final String PARAM_NAME = "param_name";
    private static final String PARAM_ACCOUNT = "param_account";
    private static final String PARAM_BANK = "param_bank";
    private String oldName;
    private String oldAccount;
    private String oldBank;

    private ChangeInfoContract.Presenter changeInfoPresenter;
    /**
     * onActivityResult matches this code to recognise the bank-picker result; any other request
     * code is ignored.
     */
    private static final int REQUEST_CODE_CHOOSE_BANK_CATEGORY = 50;
    /**
     * This stays null until a bank is picked, so submitting with the original bank sends an empty
     * bank code.
     */
    private String mNewBankCode;

    /**
     * This is the only place that supplies arguments; a fragment built any other way has null
     * arguments, and onCreate fails on getArguments().
     */
    public static ChangeAccountFragment getInstance(String oldName,String oldAccount,String oldBank) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_NAME,oldName);
        bundle.putString(PARAM_ACCOUNT,oldAccount);
        bundle.putString(PARAM_BANK,oldBank);
        ChangeAccountFragment mobileFragment = new ChangeAccountFragment();
        mobileFragment.setArguments(bundle);
        return mobileFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldName = getArguments().getString(PARAM_NAME);
        oldAccount = getArguments().getString(PARAM_ACCOUNT);
        oldBank = getArguments().getString(PARAM_BANK);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_my_change_account, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The presenter is built here, after the views are filled, and onChangeAccountClick
        // depends on it being set.
        changeInfoPresenter = new ChangeInfoPresenter(new ChangeInfoModel(),this);
    }

    private void initView() {
        // Turning a null or empty name into "" keeps oldName.length() below from throwing.
        if(Util.isEmpty(oldName)) oldName = "";
        String accountName = getString(R.string.my_change_account_name, Util.isEmpty(oldName) ? "" : oldName);
        SpannableString nameSpan = new SpannableString(accountName);
        int end = accountName.length();
        // The span covers the last oldName.length() characters, which assumes the format puts the
        // name at the end. For example, a formatted text of length 10 with name "Li" gives start 8
        // and end 10. An empty name gives start equal to end, so nothing is styled.
        int start = end - oldName.length();
        nameSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ck_widget_common_input_edittext_hint_text_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameSpan.setSpan(new RelativeSizeSpan(0.9f),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setMovementMethod(new LinkMovementMethod());//如果需要使包含在SpannableString中的超链接可用，必须设置此方法。
        tvName.setText(nameSpan);
        // The name is read-only here; tapping it only opens an explanatory message dialog.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view,ChangeAccountFragment.class);
                DialogUtil.showMessageDialog(getContext(),getString(R.string.tip),getString(R.string.my_change_account_name_desc));
            }
        });
        etAccount.setText(oldAccount);
        TextEditUtils.setSelectionLast(etAccount);//光标放在输入框最后面
        mAccountBankTv.setText(oldBank);
    }

    @OnClick(R.id.btn_done)
    public void onChangeAccountClick() {
        if(checkInput()) {
            ChangeUserInfoBean bean = new ChangeUserInfoBean();
            // The account name is the label's full displayed text, including whatever the format
            // string adds around the name.
            bean.setAccountName(tvName.getText().toString());
            bean.setUserBank(mAccountBankTv.getText().toString());
            bean.setUserBankNo(etAccount.getText().toString());
            // An empty string is sent instead of null when no new bank was picked.
            bean.setBankCode(mNewBankCode == null ? "" : mNewBankCode);
            changeInfoPresenter.changeInfo(bean,Type.ACCOUNT);
        }
    }

    @OnClick({R.id.account_bank_tv, R.id.account_bank_layout})
    public void onStartBankCategory() {
        // No extras are passed; the choice returns through onActivityResult under
        // REQUEST_CODE_CHOOSE_BANK_CATEGORY.
        IntentUtil.startActivityForResult(this, BankCategoryActivity.class, null, REQUEST_CODE_CHOOSE_BANK_CATEGORY);
    }

    /**
     * The bank is checked before the account number, so if both are empty only the bank message
     * shows; the number's format and length are not checked.
     */
    private boolean checkInput() {
        if(Util.isEmpty(mAccountBankTv.getText())) {
            toast("开户银行不能为空!");
            return false;
        }
        if(Util.isEmpty(etAccount.getText())) {
            toast("银行卡号不能为空!");
            return false;
        }
        return true;
    }

    @Override
    public void onChangeInfoSuccess() {
        toast("修改收款信息成功!");
        Intent intent = new Intent();
        intent.putExtra("account",etAccount.getText().toString());
        intent.putExtra("bank",mAccountBankTv.getText().toString());
        // setResult must come before finish for the "account" and "bank" extras to reach the
        // launching activity.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    @Override
    public void onChangeInfoFailed(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks fall through without any change, keeping the current bank label and
        // code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_BANK_CATEGORY:
                    // 银行分类选择完成后回调方法
                    handlerChooseBankCategory(data);
                    break;
            }
        }
    }

    /**
     * 银行分类选择完成后回调方法
     */
    private void handlerChooseBankCategory(Intent data) {
        // With null data nothing changes. A missing extra reads as null, which empties the label
        // or resets mNewBankCode to null.
        if (data != null) {
            String bankId = data.getStringExtra("RESULT_BANK_ID");
            String bankName = data.getStringExtra("RESULT_BANK_NAME");
            mAccountBankTv.setText(bankName);
            mNewBankCode = bankId;
        }
    }
}
