/*
 * Hosts the multi-step reimbursement form: onCreate puts the step-1 fragment into R.id.content,
 * passing the expense number from the launching intent when an existing form is being edited.
 * Activity results are passed on to whichever step fragment is showing. Leaving through the back
 * key or the navigation icon goes through popupExitReimbursementDialog, which shows an exit dialog
 * when step 1 is showing and any step-changed flag is set; that dialog's buttons call back into
 * onClick. The ok path fills the shared submit bean held by DataReimbursementBusiness and sends it
 * through the step-3 presenter. The presenter's callbacks either discard the local draft and
 * finish with a result, or store the form as a cached local draft.
 */
package com.pingan.caiku.main.fragment.reimbursement.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.DensityUtil;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.view.navigation.CustomNavigationView;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.fragment.reimbursement.start.data.ReimbursementCacheManager;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.StartReimbursementStep1Fragment;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.StartReimbursementStep2Fragment;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.StartReimbursementStep3Fragment;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.HHApprovalChainBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.ReimbursementStep3SubmitContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.ReimbursementStep3SubmitModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.ReimbursementStep3SubmitPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.view.ReimbursementExitDialog;

import java.util.List;

/**
 * description: 发起报销控制层<br>
 * 使用MVP模式
 */
@Instrumented
public class StartReimbursementActivity extends BaseActivity implements View.OnClickListener, ReimbursementStep3SubmitContract.View, CustomNavigationView.OnNavigationLeftImageViewListener
{
    /**
     * Assigned by the generated binder's bind and cleared by its unbind; they cannot be private
     * because that binder, in the same package, writes them directly.
     */
    @Bind(R.id.custom_navigation_view)
    CustomNavigationView mCustomNavigationView;
    @Bind(R.id.common_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.common_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @Bind(R.id.common_appbar_layout)
    AppBarLayout mAppBar;

    /**
     * The activity never tests these codes itself; onActivityResult passes every result on
     * unchanged to the current step fragment.
     */
    public static final int REQUEST_CODE_CHOOSE_PAYEE = 0x01;
    public static final int REQUEST_CODE_CHOOSE_DEPARTMENT = 0x02;
    public static final int REQUEST_CODE_CHOOSE_REIMBURSEMENT_TYPE = 0x03;
    public static final int REQUEST_CODE_CHOOSE_RELATED_APPLY_FORM = 0x04;
    public static final int REQUEST_CODE_CHOOSE_APPROVAL_CHAIN = 0x05;
    public static final int REQUEST_CODE_CHOOSE_IMAGE = 0x06;
    public static final int REQUEST_CODE_PREVIEW_IMAGE = 0x07;
    public static final int REQUEST_CODE_CHOOSE_LOAN_BILL_FORM = 0x08;

    /**
     * TAB and result go into the result intent built by onSaveDraftSuccess; KEY_EXPENSE_NO is read
     * from the launching intent, and a non-empty value switches both the title and the exit dialog
     * to edit mode.
     */
    public static final String TAB_INDEX_OF_JUMP_REIMBURSEMENT = "TAB";
    public static final String EDIT_REIMBURSEMENT_RESULT_KEY = "result";
    public static final String KEY_EXPENSE_NO = "numberNo";

    private ReimbursementStep3SubmitPresenter mStep3SubmitPresenter;
    private ReimbursementCacheManager mReimbursementCacheManager;
    private ReimbursementExitDialog mReimbursementExitDialog;

    /**
     * Changed flags for the three steps, written only through the public setters;
     * popupExitReimbursementDialog ORs them to decide whether leaving needs the exit dialog.
     */
    private boolean mStep1Changed;
    private boolean mStep2Changed;
    private boolean mStep3Changed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The start and end trace calls bracket the whole of onCreate, including the layout
        // inflation and view setup.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_reimbursement);
        // initView and addListeners use mCustomNavigationView, so they run after setContentView
        // has inflated the layout.
        initParams();
        initView();
        addListeners();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected Toolbar getCustomToolBar()
    {
        return this.mToolBar;
    }

    private void addListeners()
    {
        mCustomNavigationView.setOnNavigationLeftImageViewListener(this);
    }

    private void initParams()
    {
        mReimbursementCacheManager = ReimbursementCacheManager.getInstance(getApplicationContext());
        // The presenter is given this activity as its View, so its results arrive as the
        // onSaveDraft… and onSubmit… callbacks below.
        mStep3SubmitPresenter = new ReimbursementStep3SubmitPresenter(new ReimbursementStep3SubmitModel(), this);
    }

    private void initView()
    {
        // With no extras, or no expense number, tempExpenseNo is null and the title reads 发起报销
        // (start reimbursement); a value such as an existing number gives 编辑报销单 (edit
        // reimbursement form).
        String tempExpenseNo = getIntent().getExtras() == null ? null : getIntent().getExtras().getString(KEY_EXPENSE_NO);
        mCustomNavigationView.setCenterTextViewContent(Util.isNullOrEmpty(tempExpenseNo) ? "发起报销" : "编辑报销单");
        mCustomNavigationView.setRightButtonTextSize(14);
        Button rightButton = mCustomNavigationView.getRightButton();
        rightButton.setText(getText(R.string.save));
        rightButton.setPadding(rightButton.getLeft(), rightButton.getTop(), rightButton.getRight() + DensityUtil.dip2px(this, 4), rightButton.getBottom());
        // The save button starts hidden; showSaveDraftButton and getSaveDraftButton are the public
        // ways to change it later.
        showSaveDraftButton(false);
        // replace leaves a single fragment in R.id.content, which every
        // findFragmentById(R.id.content) check in this class relies on.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, StartReimbursementStep1Fragment.getInstance(tempExpenseNo))
                .commit();
    }

    public void showSaveDraftButton(boolean isShow)
    {
        mCustomNavigationView.getRightButton().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLeftImageView(View v)
    {
        // Goes back only when no exit dialog was shown; otherwise the dialog's buttons decide how
        // the screen closes.
        if (popupExitReimbursementDialog())
        {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a step fragment receives the result; with no fragment, or any other fragment type,
        // the result is dropped after super handles it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && (fragment instanceof StartReimbursementStep1Fragment
                || fragment instanceof StartReimbursementStep2Fragment
                || fragment instanceof StartReimbursementStep3Fragment))
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view)
    {
        CrashTrail.getInstance().onClickEventEnter(view, this);
        switch (view.getId())
        {
            // Cancel discards the form through onSaveDraft(false), then finishes unless the dialog
            // is in exit-without-save mode, in which case the screen stays open.
            case R.id.reimbursement_dialog_cancel_btn:
                onSaveDraft(false);
                if (mReimbursementExitDialog == null || !mReimbursementExitDialog.isNeedExitWithoutSave())
                {
                    finish();
                }
                break;
            case R.id.reimbursement_dialog_ok_btn:
                // In exit-without-save mode the ok button discards and finishes, so it acts like
                // cancel does in the normal mode.
                if (mReimbursementExitDialog != null && mReimbursementExitDialog.isNeedExitWithoutSave())
                {
                    onSaveDraft(false);
                    finish();
                }
                else
                {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
                    if (fragment == null)
                    {
                        onSaveDraft(true);
                        finish();
                    }
                    else
                    {
                        // Steps 1 and 2 copy their inputs into the shared bean before it is read
                        // below; no fill call is made for step 3.
                        if (fragment instanceof StartReimbursementStep1Fragment)
                        {
                            StartReimbursementStep1Fragment tempFragment = (StartReimbursementStep1Fragment) fragment;
                            tempFragment.fillSubmitReimbursementBean();
                        }
                        else if (fragment instanceof StartReimbursementStep2Fragment)
                        {
                            StartReimbursementStep2Fragment tempFragment = (StartReimbursementStep2Fragment) fragment;
                            tempFragment.fillSubmitReimbursementBean();
                        }

                        SubmitReimbursementBean bean = DataReimbursementBusiness.getSubmitReimbursementBean();
                        // A null bean means nothing can be sent, so the form is closed after
                        // onSaveDraft(true), which then only dismisses the dialog and flags step
                        // 1.
                        if (bean == null)
                        {
                            onSaveDraft(true);
                            finish();
                        }
                        else
                        {
                            // The first value returned by getAmountMoney(bean, false) is cast to
                            // Double; if the total is over the limit, only a toast is shown, and
                            // the dialog stays open with nothing saved.
                            Double totalAmount = (Double) DataReimbursementBusiness.getAmountMoney(bean, false).getData1();
                            if (DataReimbursementBusiness.isAmountOverflow(totalAmount))
                            {
                                toast(String.valueOf(getText(R.string.ck_phone_reimbursement_amount_over_flow_tip_msg)));
                            }
                            else
                            {
                                // The outcome returns asynchronously as onSaveDraftSuccess or
                                // onSaveDraftFailed, and each of those finishes or stays as
                                // described there.
                                mStep3SubmitPresenter.saveDraft(bean);
                            }
                        }
                    }
                }
                break;

        }
    }

    /**
     * true keeps the form as a local draft in the cache, and false deletes that cached draft; both
     * paths dismiss the dialog, flag a step-1 fragment, and leave the shared bean null.
     */
    private void onSaveDraft(boolean isSaveDraft)
    {
        if (isSaveDraft)
        {
            mReimbursementExitDialog.dismiss();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment != null && fragment instanceof StartReimbursementStep1Fragment)
            {
                StartReimbursementStep1Fragment tempFragment = (StartReimbursementStep1Fragment) fragment;
                // Refreshes the shared bean from step 1's current inputs so that the cached copy
                // below matches what is on screen.
                tempFragment.fillSubmitReimbursementBean();
                //在onDestroyView时缓存数据
                tempFragment.setNeedDestoryData(true);
            }

            SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
            if (submitReimbursementBean != null)
            {
                // Cached under the key chosen by the bean's isServerDraft flag; the shared bean is
                // then cleared because its data now lives in the cache.
                mReimbursementCacheManager.put(mReimbursementCacheManager.getReimbursementKey(submitReimbursementBean.isServerDraft()), submitReimbursementBean);
                DataReimbursementBusiness.setSubmitReimbursementBean(null);
            }
        }
        else
        {
            mReimbursementExitDialog.dismiss();
            //在onDestroyView时缓存数据
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            if (fragment != null && fragment instanceof StartReimbursementStep1Fragment)
            {
                StartReimbursementStep1Fragment tempFragment = (StartReimbursementStep1Fragment) fragment;
                tempFragment.setNeedDestoryData(true);
            }
            SubmitReimbursementBean submitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
            // When no bean exists, the entry for isServerDraft false is removed, so a missing bean
            // still clears the default draft slot.
            mReimbursementCacheManager.remove(mReimbursementCacheManager.getReimbursementKey(submitReimbursementBean == null ? false : submitReimbursementBean.isServerDraft()));
            DataReimbursementBusiness.setSubmitReimbursementBean(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true consumes the back key while the dialog is up; otherwise super gets
            // the key and the screen goes back. Keys other than back return false.
            if (!popupExitReimbursementDialog())
            {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Returns true when the caller may leave right away: no fragment, a fragment other than step
     * 1, or no changed flags. For example, step 2 showing with all flags set still returns true.
     * Returns false after showing a new dialog.
     */
    private boolean popupExitReimbursementDialog()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null || !(fragment instanceof StartReimbursementStep1Fragment))
        {
            return true;
        }
        else
        {
            boolean isChanged = isStep1Changed() || isStep2Changed() || isStep3Changed();
            if (isChanged)
            {
                // Any earlier dialog is dismissed and dropped, so at most one is on screen and the
                // new one reads the current edit mode.
                if (mReimbursementExitDialog != null)
                {
                    mReimbursementExitDialog.dismiss();
                    mReimbursementExitDialog = null;
                }
                boolean isEditReimbursement = !Util.isNullOrEmpty(getIntent().getExtras() != null
                        ? getIntent().getExtras().getString(KEY_EXPENSE_NO) : null);
                // The activity is passed as the click listener, which is how the dialog's cancel
                // and ok buttons reach onClick.
                mReimbursementExitDialog = new ReimbursementExitDialog(this, this, isEditReimbursement);
                mReimbursementExitDialog.show();
                return false;
            }
            else
            {
                return true;
            }
        }
    }


    /**
     * The submit and approval-chain callbacks are empty here; only the two save-draft callbacks
     * act.
     */
    @Override
    public void onSubmitSuccess(String expenseNo) {}

    @Override
    public void onSubmitFailed(String errMsg) {}

    @Override
    public void onGetApprovalChainSuccess(List<HHApprovalChainBean> dataList) {}

    @Override
    public void onGetApprovalChainFailed(String errMsg) {}

    @Override
    public void onSaveDraftSuccess()
    {
        // The server save succeeded, so any local draft is removed before the result is returned
        // with tab index 3 and the edit flag set to true.
        onSaveDraft(false);
        Intent resultIntent = new Intent();
        //跳转到报销单列表
        resultIntent.putExtra(TAB_INDEX_OF_JUMP_REIMBURSEMENT, 3);
        resultIntent.putExtra(EDIT_REIMBURSEMENT_RESULT_KEY, true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onSaveDraftFailed(String errorCode, String errMsg)
    {
        // Error code "NO" only shows the message and keeps the screen open; any other code falls
        // back to a local draft.
        if ("NO".equals(errorCode))
        {
            toast(errMsg);
        }
        else
        {
            if (!Util.isNullOrEmpty(errMsg))
            {
                toast(errMsg + "\n 保存本地草稿");
            }
            // The Handler is created on the current thread's looper, so the local save and finish
            // run there 500 ms after the toast is shown.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    onSaveDraft(true);
                    finish();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The submit bean is held outside this activity, so it is cleared here to keep a later
        // screen from seeing this form's data.
        DataReimbursementBusiness.setSubmitReimbursementBean(null);
    }

    public boolean isStep1Changed()
    {
        return mStep1Changed;
    }

    public void setStep1Changed(boolean step1Changed)
    {
        // popupExitReimbursementDialog reads these flags each time the user tries to leave, so a
        // flag set to true makes later exits show the dialog.
        mStep1Changed = step1Changed;
    }

    public boolean isStep2Changed()
    {
        return mStep2Changed;
    }

    public void setStep2Changed(boolean step2Changed)
    {
        mStep2Changed = step2Changed;
    }

    public boolean isStep3Changed()
    {
        return mStep3Changed;
    }

    public void setStep3Changed(boolean step3Changed)
    {
        mStep3Changed = step3Changed;
    }

    public Button getSaveDraftButton()
    {
        // Returns the same navigation-bar button whose visibility showSaveDraftButton toggles.
        return mCustomNavigationView.getRightButton();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Reports the finish to the tracing agent only after super.finish has run.
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // Like onResume, onStart and onStop below, this wraps the super call with tracing calls
        // that report the lifecycle step under the class name.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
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
