/*
 * Screen for creating or editing a loan request, acting as the view half of AddLoanContract.
 * onCreate reads an optional loan id, builds the widgets and presenter, then either asks the
 * presenter to load the existing loan or opens the keyboard. Save and submit both run check(),
 * which copies the amount and reason fields into state that packageData later reads. Submit first
 * fetches approval chains, lets the user pick one in a chooser activity, and only then submits.
 * Image picking and preview return through onActivityResult and replace mImageList, while isEdited
 * decides whether leaving asks to save first.
 */
package com.pingan.caiku.main.my.loan.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.TextEditUtils;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.ui.activity.ChooseStringCenterPopupActivity;
import com.garnonia.caiku.widget.util.AmountInputFilter;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.base.ChooseImageActivity;
import com.pingan.caiku.common.base.ImagePreviewActivity;
import com.pingan.caiku.common.util.ViewUtil;
import com.pingan.caiku.common.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Instrumented
public class AddLoanActivity extends BaseActivity implements AddLoanContract.View {

    // 申请类型跳转页面传递的申请ID
    public static final String EXTRA_LOAN_ID = "EXTRA_LOAN_ID";
    // 返回给借款列表的借款类型
    public static final String RESULT_LOAN_TYPE = "RESULT_LOAN_TYPE";
    /**
     * Request codes that onActivityResult uses to route each returning activity's result.
     */
    private static final int REQUEST_IMAGE = 110;
    private static final int REQUEST_APPROVAL_CHAIN = 119;
    private static final int REQUEST_PREVIEW=120;

    @Bind(R.id.rv_images) RecyclerView recyclerView;
    @Bind(R.id.common_toolbar) Toolbar toolbar;
    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.et_loan_amount) EditText loanAmount;
    @Bind(R.id.et_loan_reason) EditText loanReason;

    /**
     * Filled only by check(), so packageData and the chain fetch see the text as it was at the
     * last successful check.
     */
    private String amount;
    private String reason;
    /**
     * Treated as replaceable: each change builds or assigns a new list and hands it to
     * adapter.replace.
     */
    private List<String> mImageList;
    private LoanImageAdapter adapter;
    private AddLoanContract.Presenter presenter;
    /**
     * Kept so the index the chooser returns in afterChooseApprovalChain can be mapped back to a
     * chain id.
     */
    private List<ApprovalChainBean> chains;

    // 申请ID
    private String loanId;
    private Handler handler = new Handler();

    /**
     * Set by text edits and image changes, cleared after a loaded loan fills the fields, and read
     * by onBackPressed.
     */
    private boolean isEdited = false;

    public static void startForResult(Activity act, int requestCode) {
        startForResult(act, requestCode, null);
    }

    /**
     * An empty or null loanId adds no extra, so the screen opens as a new loan; a non-empty id
     * makes onCreate load that loan.
     */
    public static void startForResult(Activity act, int requestCode, String loanId) {
        Intent starter = new Intent(act, AddLoanActivity.class);
        if (!TextUtils.isEmpty(loanId)) {
            starter.putExtra(EXTRA_LOAN_ID, loanId);
        }
        act.startActivityForResult(starter, requestCode);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_loan);
        // init must run before initView and the branch below, because the branch reads loanId and
        // uses the presenter that initView creates.
        init();
        initView();
        if (!TextUtils.isEmpty(loanId))
            presenter.loadingLoan(loanId);
        else
            Util.showSoftInput(loanAmount);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override public void onPause(){
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Hides the keyboard for both inputs so it does not stay open while the screen is paused.
        Util.hideSoftInput(loanAmount);
        Util.hideSoftInput(loanReason);
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        onBackPressed();
    }


    @OnClick(R.id.btn_save_loan)
    public void saveLoan() {
        // check() also stores amount and reason, and packageData depends on them, so it must run
        // first.
        if (check()) {
            presenter.saveLoan(packageData());
        }
    }

    @OnClick(R.id.btn_submit_loan)
    public void fetchApprovalChains() {
        if (check()) {
            // Only the amount goes to the chain lookup; the full loan is submitted later, once a
            // chain is chosen.
            presenter.fetchApprovalChain(amount);
        }
    }

    @Override
    public void onLoadingLoanSuccess(LoadLoanResponse response) {
        updateLoan(response);
    }

    @Override
    public void onSavedSuccess() {
        toast("保存成功");
        // The number passed here, 3 for save and 0 for submit, is returned to the caller as
        // RESULT_LOAN_TYPE.
        backToMyLoanList(3);
    }

    @Override
    public void onSubmitSuccess() {
        toast("提交成功");
        backToMyLoanList(0);
    }

    @Override
    public void onApprovalChainFetched(List<ApprovalChainBean> chains) {
        // Stored even when empty; an empty or null list stops at the toast, so no chooser opens.
        this.chains = chains;
        if (chains == null || chains.isEmpty()) {
            String msg = "借款单没有符合条件的审批流，不能提交！请联系财务管理员处理！";
            toast(msg);
            log().w(msg);
            return;
        }
        ArrayList<String> datas = LoanUtils.formatApprovalChains(this.chains);
        Bundle data = new Bundle();
        data.putStringArrayList("KEY_DATAS", datas);
        // The chooser's positions come back under KEY_POSITIONS and index into this.chains.
        data.putInt("KEY_CHOICE_TYPE", 0);
        IntentUtil.startActivityForResult(this, ChooseStringCenterPopupActivity.class, data, REQUEST_APPROVAL_CHAIN);
    }

    @Override
    public void someError(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void failed() {
        toast("操作失败！");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_APPROVAL_CHAIN:
                ArrayList<Integer> positions = data.getIntegerArrayListExtra("KEY_POSITIONS");
                afterChooseApprovalChain(positions);
                break;
            case REQUEST_IMAGE:
                // A null Intent becomes null ids, which afterAddImages treats as nothing added.
                String[] ids = data==null ? null : data.getStringArrayExtra("data");
                afterAddImages(ids);
                break;
            case REQUEST_PREVIEW:
                // Here a null Intent becomes null, which afterPreviewImages turns into an empty
                // image list.
                String[] id = data==null ? null : data.getStringArrayExtra("data");
                afterPreviewImages(id);
                break;
            default:
                break;
        }
    }

    private void afterChooseApprovalChain(ArrayList<Integer> choices) {
        if (choices == null || choices.isEmpty()) {
            return;
        }
        // Only the first chosen position is used; for example, positions [2] submits
        // chains.get(2).getId().
        String chainId = chains.get(choices.get(0)).getId();
        // Reuses the amount and reason captured by the check() that ran in fetchApprovalChains.
        AddLoanBean data = packageData();
        data.setChainId(chainId);
        presenter.submitLoan(data);
    }

    private void init() {
        loanId = getIntent().getStringExtra(EXTRA_LOAN_ID);
    }

    private void initView() {
        // 9 is only the initial capacity and does not limit how many images can be added.
        mImageList = new ArrayList<>(9);
        tvTitle.setText("发起借款");
        loanAmount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Amount input passes through AmountInputFilter, configured with 13 and 2.
        loanAmount.setFilters(new InputFilter[]{new AmountInputFilter(13, 2)});
        loanReason.setImeOptions(EditorInfo.IME_ACTION_DONE);

        adapter = new LoanImageAdapter(this, mImageList);
        adapter.setOnItemClickListener(new LoanImageAdapter.OnItemClickListener() {
            @Override
            public void addMore() {
                // Passes the current image count to the picker.
                ChooseImageActivity.startForResult(AddLoanActivity.this, REQUEST_IMAGE, mImageList.size());
            }

            @Override public void preview(int position) {
                // The preview receives a snapshot array of the paths and the tapped position; its
                // result arrives under REQUEST_PREVIEW.
                ImagePreviewActivity.startForResult(AddLoanActivity.this,REQUEST_PREVIEW
                        ,mImageList.toArray(new String[0]),position, 1);

            }
        });
        // Lays images out five per row, with 3 dp converted to pixels as the spacing between
        // items.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(ViewUtil.dp2px(this, 3)));
        recyclerView.setAdapter(adapter);

        // Must be created before onCreate calls presenter.loadingLoan.
        presenter = new AddLoanPresenter(this, new AddLoanModel());
    }

    @SuppressWarnings("unused") // 由ViewBinder中的TextWatcher调用
    @OnTextChanged({R.id.et_loan_amount, R.id.et_loan_reason}) public void onTextChanged() {
        isEdited = true;
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, back shows the save-or-discard dialog instead of leaving.
        if (isEdited) {
            alertLoanInfoChanged();
        } else {
            super.onBackPressed();
        }
    }

    private void updateLoan(LoadLoanResponse response) {
        if(response != null) {
            LoadLoanResponse.LoanInfoBean loan = response.getLoanInfo();
            if(loan != null) {
                if(loan.getLoanAmount() == null) {
                    // String.valueOf(0.00) yields "0.0", so a loan without an amount shows 0.0.
                    loan.setLoanAmount(String.valueOf(0.00));
                }
                if(loan.getLoanReason() == null) {
                    loan.setLoanReason("");
                }
                loanAmount.setText(loan.getLoanAmount());
                loanReason.setText(loan.getLoanReason());
                // Places the cursor at the end of the loaded text.
                TextEditUtils.setSelectionLast(loanAmount, loanReason);
                // setText above fired the text watchers and set isEdited, so it is cleared here so
                // that unchanged loaded data does not prompt on back.
                isEdited = false;
                mImageList = LoanUtils.formatImages(loan.getFilesList());
                adapter.replace(mImageList);
            }
        }
        else {
            // A null response falls back to the new-loan behaviour of opening the keyboard on the
            // amount field.
            Util.showSoftInput(loanAmount);
        }
    }

    private boolean check() {
        // Captured here for packageData and fetchApprovalChains, even when validation then fails.
        amount = loanAmount.getText().toString();
        reason = loanReason.getText().toString();

        if (TextUtils.isEmpty(amount)) {
            toast("请填写借款金额！");
            loanAmount.requestFocus();
            return false;
        } else if (!Util.isDigit(amount, 0, 2)) {
            toast("金额格式输入有误!");
            loanAmount.requestFocus();
            return false;
        } else if (Double.parseDouble(amount) == Double.parseDouble("0.00")) {
            toast("借款金额不能为0!");
            loanAmount.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(reason)) {
            toast("请填写借款事由！");
            loanReason.requestFocus();
            return false;
        }
        return true;
    }

    private AddLoanBean packageData() {
        // The bean holds the same list object as mImageList, not a copy.
        AddLoanBean bean = new AddLoanBean(amount, reason, mImageList);
        // Only an edited loan carries an id; a new loan leaves it null.
        if (loanId != null) {
            bean.setLoanId(loanId);
        }
        return bean;
    }

    private void afterAddImages(String[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        // Copies first because mImageList may be the fixed-size list from Arrays.asList in
        // afterPreviewImages, which would reject addAll.
        List<String> tempList = new ArrayList<>(mImageList);
        tempList.addAll(Arrays.asList(ids));
        mImageList = tempList;
        adapter.replace(mImageList);
        isEdited=true;
    }

    private void afterPreviewImages(String[] strings){
        if (strings == null) {
            mImageList = new ArrayList<>(9);
        }else {
            // The preview result replaces the whole list, so images removed there disappear here.
            mImageList = Arrays.asList(strings);
        }
        adapter.replace(mImageList);
        isEdited=true;
    }

    private void backToMyLoanList(final int dest) {
        // Waits 200 ms, then returns dest under RESULT_LOAN_TYPE with RESULT_OK and closes the
        // screen.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                Intent data = new Intent();
                data.putExtra(RESULT_LOAN_TYPE, dest);
                setResult(RESULT_OK, data);
                AddLoanActivity.this.finish();
            }
        },200);
    }

    /**
     * Keeps a single instance: any previous dialog is dismissed before a new one is shown.
     */
    private AlertUserLoanInfoChangedDialog mAlertUserLoanInfoChangedDialog = null;

    private void alertLoanInfoChanged() {
        if (mAlertUserLoanInfoChangedDialog != null) {
            mAlertUserLoanInfoChangedDialog.dismiss();
            mAlertUserLoanInfoChangedDialog = null;
        }
        mAlertUserLoanInfoChangedDialog = new AlertUserLoanInfoChangedDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, AddLoanActivity.class);
                switch (v.getId()) {
                    // Cancel discards the edits and closes; OK runs saveLoan, which validates and
                    // closes only after onSavedSuccess.
                    case R.id.reimbursement_dialog_cancel_btn:  //取消按钮
                        AddLoanActivity.this.finish();
                        break;
                    case R.id.reimbursement_dialog_ok_btn:  // 确认按钮
                        saveLoan();
                        break;
                    default:
                        break;
                }
            }
        });
        mAlertUserLoanInfoChangedDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Reports the finish to the tracing agent, after the platform's finish call.
        ActivityInfo.finishActivity(getClass().getName());

    }
    @Override
    public void onResume(){
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());

    }
    @Override
    public void onStart(){
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());

    }
    @Override
    public void onStop(){
        super.onStop();
        ActivityInfo.stopActivity();

    }
}
