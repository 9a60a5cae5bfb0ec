/*
 * Screen for choosing a bank category, with the list or search fragment shown in the content
 * container. changeType switches between the normal title bar and the search bar. Text typed in
 * the search bar reaches the search fragment through afterTextChanged, but only while in search
 * mode. Cancelling search clears the text, restores normal mode and puts back a fresh list
 * fragment. Lifecycle overrides wrap the super calls with ActivityInfo trace calls, and the two
 * result keys are used by BankCategoryUtil.makeResultIntent for the chosen bank code and name.
 */
package com.pingan.caiku.main.my.userinfo.change.bank;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.view.navigation.CustomNavigationView;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch.BankCategoryListFragment;
import com.pingan.caiku.main.my.userinfo.change.bank.mvp.search.BankCategorySearchFragment;

@Instrumented
public class BankCategoryActivity extends BaseActivity implements CustomNavigationView.OnNavigationLeftImageViewListener, TextWatcher {
    /**
     * Extra keys of the result intent; BankCategoryUtil.makeResultIntent stores the bank code
     * under RESULT_BANK_ID and the name under RESULT_BANK_NAME.
     */
    public static final String RESULT_BANK_ID = "RESULT_BANK_ID";
    public static final String RESULT_BANK_NAME = "RESULT_BANK_NAME";
    @Bind(R.id.custom_navigation_view)
    CustomNavigationView mCustomNavigationView;
    @Bind(R.id.search_relative_layout)
    RelativeLayout mSearchRelativeLayout;
    @Bind(R.id.search_edit)
    EditText mSearchEdit;
    @Bind(R.id.delete_iv)
    ImageView mDeleteIv;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_category);
        initView();
        addListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initView() {
        mCustomNavigationView.setCenterTextViewContent("银行大类");
        // replace rather than add, so calling initView again from onCancelSearchFragment leaves a
        // single list fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, BankCategoryListFragment.newInstance()).commit();
    }

    private void addListeners() {
        mCustomNavigationView.setOnNavigationLeftImageViewListener(this);
        mSearchEdit.addTextChangedListener(this);
    }

    /**
     * true shows the title bar, hides the search bar and hides the keyboard; false does the
     * reverse and tells a list fragment in the container to run translationGone.
     */
    public void changeType(final boolean isNormal) {
        if (isNormal) {
            mCustomNavigationView.setVisibility(View.VISIBLE);
            mSearchRelativeLayout.setVisibility(View.GONE);
            Util.hideSoftInput(mSearchEdit);
        } else {
            mCustomNavigationView.setVisibility(View.GONE);
            mSearchRelativeLayout.setVisibility(View.VISIBLE);
            //稍作延迟后重新弹出软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.hideSoftInput(mSearchEdit);
                    Util.showSoftInput(mSearchEdit);
                }
            }, 200);
            // When the container already holds the search fragment, nothing is done here.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment instanceof BankCategoryListFragment) {
                BankCategoryListFragment tempFragment = (BankCategoryListFragment) fragment;
                tempFragment.translationGone();
            }
        }
    }

    /**
     * Clearing the text first fires afterTextChanged while the title bar is still hidden, so a
     * search fragment gets an empty query and the delete icon is hidden. Only then is normal mode
     * restored and the list fragment put back.
     */
    @OnClick(R.id.cancel_tv)
    protected void onCancelSearchFragment() {
        mSearchEdit.getEditableText().clear();
        changeType(true);
        initView();
    }

    @OnClick(R.id.delete_iv)
    protected void deleteInputText() {
        // setText("") also fires afterTextChanged, which hides the delete icon when the search
        // fragment is showing.
        mSearchEdit.setText("");
        Util.showSoftInput(mSearchEdit);
    }

    @Override
    public void onLeftImageView(final View v) {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // A hidden title bar marks search mode; in normal mode text changes are ignored.
        if (mCustomNavigationView.getVisibility() != View.VISIBLE) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment instanceof BankCategorySearchFragment) {
                BankCategorySearchFragment tempFragment = (BankCategorySearchFragment) fragment;
                // For example "ab" (length 2) shows the delete icon, while an empty box hides it;
                // the full text is then passed to getData.
                mDeleteIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                tempFragment.getData(s.toString());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Pause is traced before super; resume is traced from before super until after it.
     */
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
