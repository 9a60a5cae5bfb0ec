/*
 * Runs the third step of a reimbursement flow: it shows and edits the shared
 * SubmitReimbursementBean from DataReimbursementBusiness, and covers the payee, department, cost
 * centre, consume records, attachments, related apply forms and the loan amount. The amount
 * actually reimbursed is the consume total minus either a typed loan amount or the sum of the loan
 * sheets the user picked, and it is redrawn whenever either input changes. Submitting first
 * fetches approval chains through the presenter, lets the user pick one in a popup activity, and
 * then submits; saving a draft goes through a confirm dialog whose buttons this fragment handles.
 * Child activities report back through onActivityResult keyed by the request codes below. Every
 * edit writes into the same bean, which is cached on detach unless a submit or draft save has
 * already cleared it.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.common.util.MathUtil;
import com.garnonia.caiku.common.util.TextEditUtils;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.ui.activity.ChooseStringCenterPopupActivity;
import com.garnonia.caiku.widget.view.list.OnRecyclerItemClickedListener;
import com.garnonia.caiku.widget.view.list.ScrollDisableRecyclerView;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.base.ChooseImageActivity;
import com.pingan.caiku.common.base.ImagePreviewActivity;
import com.pingan.caiku.common.kit.loan.LoanActivity;
import com.pingan.caiku.common.util.ToastUtil;
import com.pingan.caiku.common.util.ViewUtil;
import com.pingan.caiku.common.view.GridItemDecoration;
import com.pingan.caiku.common.view.LineEditText;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.fragment.reimbursement.start.data.ReimbursementCacheManager;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.RecordAdapter;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.HHRelatedApplyFormActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.ReimbursementStep3ImageRecyclerAdapter;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.EditFeeLimitWatcher;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.HHApprovalChainBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.ReimbursementStep3SubmitContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.ReimbursementStep3SubmitModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.submit.ReimbursementStep3SubmitPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.view.ReimbursementSaveDraftDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Instrumented
public class StartReimbursementStep3Fragment extends BaseFragment implements ReimbursementStep3SubmitContract.View, View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener {

    /**
     * Request codes handed to the started activities and matched in onActivityResult; the five
     * values must stay distinct.
     */
    static final int TO_CHOOSE_RELATED_APPLY_FORM = 4;

    static final int TO_CHOOSE_APPROVAL_CHAIN = 5;

    static final int INTENT_PICK_IMAGES = 6;

    static final int INTENT_PREVIEW_IMAGES = 7;

    static final int REQUEST_CODE_SELECT_LOAN_SHEET = 8;

    /**
     * Taken from DataReimbursementBusiness in initParams and set to null after a successful submit
     * or draft save, which also stops onDetach from caching it again.
     */
    private SubmitReimbursementBean mSubmitReimbursementBean;

    /**
     * Holds the latest approval-chain lookup; handlerChooseApprovalChain indexes into it with the
     * position the chooser returns, so it must still match the list that was shown.
     */
    private List<HHApprovalChainBean> mApprovalChains;

    /**
     * onDetach stores the bean under a key that depends on isServerDraft, and each success path
     * removes that key.
     */
    private ReimbursementCacheManager mReimbursementCacheManager;

    /**
     * Only one dialog is kept; saveDraft dismisses any earlier one before it creates a new one.
     */
    private ReimbursementSaveDraftDialog mReimbursementSaveDraftDialog;

    @Bind(R.id.reimbursement_amount_tv)
    TextView mReimbursementAmountTv;
    @Bind(R.id.loan_bill_form_et)
    EditText mLoanBillFormEt;

    @Bind(R.id.loan_bill_form_flag)
    TextView mLoanBillFormflagTv;
    @Bind(R.id.payee_tv)
    TextView mPayeeTv;
    @Bind(R.id.department_tv)
    TextView mDepartmentTv;

    @Bind(R.id.expense_center_name)
    TextView mTv_expense_center_name;

    @Bind(R.id.expense_center_no)
    TextView mTv_expense_center_no;

    @Bind(R.id.ll_expense_center)
    LinearLayout mLl_expense_center;

    @Bind(R.id.type_name_tv)
    TextView mTypeNameTv;
    @Bind(R.id.related_apply_form_tv)
    TextView mRelatedApplyFormTv;
    @Bind(R.id.reimbursement_reason_edit)
    LineEditText mReimbursementReasonEdit;
    @Bind(R.id.expense_detail_recyclerview)
    ScrollDisableRecyclerView mExpenseDetailRecyclerView;

    @Bind(R.id.rv_img)
    RecyclerView rvImg;

    private RecordAdapter mAdapter;

    @Bind(R.id.submit_reimbursement_button)
    TextView mSubmitReimbursementButton;

    @Bind(R.id.loan_bill_form_tv)
    TextView mLoanBillFormTv;

    private ReimbursementStep3SubmitPresenter mSubmitPresenter;

    private ReimbursementStep3ImageRecyclerAdapter imageAdapter;

    /**
     * Becomes true once the user types into the loan field or a saved typed amount is restored,
     * and false when loan sheets are picked. While it is true, submit and save-draft re-read the
     * field and switch the bean from loan sheets to the typed amount.
     */
    private boolean isManualHandleloanMoney = false;

    @Bind(R.id.amount_money_tv)
    TextView mAmountMoneyTv;

    /**
     * Fetched in addListeners and used only by onEditorAction to hide the keyboard.
     */
    InputMethodManager mImm;
    /**
     * Listens on the loan amount field. It is attached only at the end of fillContent and again
     * after a loan-sheet result, so the programmatic setText calls in fillAmountBlock don't count
     * as user input.
     */
    private EditFeeLimitWatcher mEditFeeLimitWatcher = new EditFeeLimitWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            // Any text change counts as a manual amount, so the later sync paths trust the field
            // over the loan sheets.
            isManualHandleloanMoney = true;
            //处理金额
            double spendAmount = (double) DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, false).getData1();
            if (mSubmitReimbursementBean != null && !TextUtils.isEmpty(editable)) {
                try {
                    //假如输入超限了,将金额设置为最大金额
                    double fillInAmount = Double.parseDouble(editable.toString().trim());
                    // Keeps the cursor after the trimmed text.
                    mLoanBillFormEt.setSelection(editable.toString().trim().length());
                    // Caps the input at the consume total. With a total of 120.5 and an input of
                    // 200, the field becomes "120.5" and the reimbursed amount becomes 0.00. The
                    // inner setText runs this watcher again with "120.5", which is not above the
                    // cap, so the recursion stops there.
                    if (fillInAmount > spendAmount) {
                        fillInAmount = spendAmount;
                        BigDecimal value = BigDecimal.valueOf(spendAmount);
                        mLoanBillFormEt.setText(value.stripTrailingZeros().toPlainString());
                    }
                    // A typed amount replaces any picked loan sheets: the loan sum is zeroed and
                    // the sheet list is dropped.
                    performReimbursementMoney(spendAmount, fillInAmount);
                    mSubmitReimbursementBean.setFillInAmount(fillInAmount);
                    mSubmitReimbursementBean.setLoanBillAmount(0);
                    mSubmitReimbursementBean.setLoanBillList(null);
                } catch (Exception e) {
                    // Text that won't parse, such as ".", only shows a toast and leaves the bean
                    // unchanged.
                    ToastUtil.showCenterToast(getActivity(), "输入的金额有误");
                }
            } else {
                // An empty field means no loan, so the whole consume total is shown as reimbursed;
                // the loan-sheet list is left as it is here.
                if (mSubmitReimbursementBean != null) {
                    performReimbursementMoney(spendAmount, 0L);
                    mSubmitReimbursementBean.setFillInAmount(0);
                    mSubmitReimbursementBean.setLoanBillAmount(0);
                }

            }
        }

    };

    /**
     * Takes no arguments; all data comes from the shared bean in DataReimbursementBusiness.
     */
    public static StartReimbursementStep3Fragment getInstance() {
        StartReimbursementStep3Fragment instance = new StartReimbursementStep3Fragment();
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_start_reimbursement_step3, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initParams loads the bean and presenter that the later steps read,
        // and initView creates imageAdapter, which fillContent in initDatas fills.
        super.onActivityCreated(savedInstanceState);
        initParams();
        initView();
        addListeners();
        initDatas();
    }


    private void initParams() {
        mReimbursementCacheManager = ReimbursementCacheManager.getInstance(getContext().getApplicationContext());
        mSubmitReimbursementBean = DataReimbursementBusiness.getSubmitReimbursementBean();
        // Each call appends ",3" to the operation trail, so "1,2" becomes "1,2,3"; it runs every
        // time the fragment's activity is created.
        mSubmitReimbursementBean.setOperationOrbit(mSubmitReimbursementBean.getOperationOrbit().concat(",3"));
        mSubmitPresenter = new ReimbursementStep3SubmitPresenter(new ReimbursementStep3SubmitModel(), this);
    }

    private void initView() {
        setRecyclerView();
        setRecyclerAdapter();
        showSaveDraft();
    }

    /**
     * Works only when the host is StartReimbursementActivity: it shows that activity's save-draft
     * button and wires it here. Before the dialog opens, a manual amount is synced into the bean
     * the same way onSubmitReimbursement does it.
     */
    private void showSaveDraft() {
        FragmentActivity activity = getActivity();
        if (activity instanceof StartReimbursementActivity) {
            ((StartReimbursementActivity) activity).showSaveDraftButton(true);
            ((StartReimbursementActivity) activity).getSaveDraftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view, StartReimbursementStep3Fragment.class);
                    if (isManualHandleloanMoney) {
                        String fillInAmountStr = mLoanBillFormEt.getText().toString();
                        if (TextUtils.isEmpty(fillInAmountStr)) {
                            double sepndAmount = (double) DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, false).getData1();
                            if (TextUtils.isEmpty(fillInAmountStr)) {
                                // An empty field means no loan, so the full consume total is shown
                                // as reimbursed.
                                performReimbursementMoney(sepndAmount, 0l);
                                mSubmitReimbursementBean.setFillInAmount(0);
                                mSubmitReimbursementBean.setLoanBillAmount(0);
                                mSubmitReimbursementBean.setLoanBillList(null);
                            }
                        } else {
                            try {
                                double fillInAmount = Double.parseDouble(fillInAmountStr.trim());
                                mSubmitReimbursementBean.setLoanBillList(null);
                                mSubmitReimbursementBean.setLoanBillAmount(0);
                                mSubmitReimbursementBean.setFillInAmount(fillInAmount);
                            } catch (Exception e) {
                                // After a parse failure the bean keeps its earlier amounts, and
                                // the dialog below still opens.
                                ToastUtil.showCenterToast(getActivity(), "借款金额格式不正确");
                            }
                        }


                    }

                    // Runs whether or not the sync above succeeded.
                    saveDraft();
                }
            });
        }
    }


    /**
     * The changed flag lives in the host activity; outside StartReimbursementActivity the call has
     * no effect.
     */
    private void setCurrentStepContentChanged(Boolean isChanged) {
        FragmentActivity activity = getActivity();
        if (activity instanceof StartReimbursementActivity) {
            ((StartReimbursementActivity) activity).setStep3Changed(isChanged);
        }
    }

    /**
     * Reports false whenever the host is not StartReimbursementActivity.
     */
    private Boolean isCurrentStepContentChanged() {
        FragmentActivity activity = getActivity();
        if (activity instanceof StartReimbursementActivity) {
            return ((StartReimbursementActivity) activity).isStep3Changed();
        }
        return false;
    }

    private void addListeners() {
        // The item listener's onItemClick is empty, so tapping an expense row does nothing.
        mExpenseDetailRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickedListener(getContext()) {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // Registers the fragment itself as the reason field's TextWatcher, so onTextChanged copies
        // each edit into the bean.
        addReimbursementTextChangeListeners(true);

        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mLoanBillFormEt.setOnEditorActionListener(this);
    }

    /**
     * 添加报销原因的文本变化监听器
     */
    private void addReimbursementTextChangeListeners(boolean isEnable) {
        // Called here only with true.
        mReimbursementReasonEdit.addTextChangedListener(!isEnable ? null : this);
    }


    private void setRecyclerView() {
        // Nested scrolling is turned off so the detail list scrolls with the outer page instead of
        // on its own.
        mExpenseDetailRecyclerView.setNestedScrollingEnabled(false);
        mExpenseDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Attachments are laid out five to a row with 3dp spacing.
        rvImg.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvImg.addItemDecoration(new GridItemDecoration(ViewUtil.dp2px(getContext(), 3f)));
    }

    private void setRecyclerAdapter() {
        // Starts with no data; fillContent loads the bean's attachment ids. Tapping an image opens
        // the preview with every id and the tapped position, and the add button opens the picker
        // with the current count; both results come back through onActivityResult.
        imageAdapter = new ReimbursementStep3ImageRecyclerAdapter(null, new ReimbursementStep3ImageRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onImageItemClick(String[] imgIds, int position) {
                ImagePreviewActivity.startForResult(getActivity(), INTENT_PREVIEW_IMAGES, imgIds, position, 1);
            }

            @Override
            public void onAddButtonClick(int currentCount) {
                ChooseImageActivity.startForResult(getActivity(), INTENT_PICK_IMAGES, currentCount);
            }
        });
        rvImg.setAdapter(imageAdapter);

    }

    private void initDatas() {
        // Prefix symbol shown before the loan amount field.
        mLoanBillFormflagTv.setText("¥");
        // Without a bean, the cost-centre row is hidden and every field is blanked.
        if (mSubmitReimbursementBean == null) {
            if (mLl_expense_center.getVisibility() == View.VISIBLE) {
                mLl_expense_center.setVisibility(View.GONE);
            }
            clearAll();
        } else {
            fillContent();
        }
    }

    /**
     * 清理所有的显示
     */
    private void clearAll() {
        mAdapter.clear();
        mPayeeTv.setText("");
        mDepartmentTv.setText("");
        mTypeNameTv.setText("");
        mRelatedApplyFormTv.setText("");
        mReimbursementReasonEdit.setText("");
        mAmountMoneyTv.setText(getString(R.string.reimbursement_money, 0f));
        mLoanBillFormEt.setText(getString(R.string.reimbursement_money2, 0f));
        mReimbursementAmountTv.setText(Util.formatMoney(new BigDecimal("0.00"), true, 2));
    }

    /**
     * fillAmountBlock runs first and sets the loan field from the loan amounts. A saved typed
     * amount above zero then overwrites that text and marks the amount as manual. The watcher is
     * added last, so neither setText triggers it.
     */
    private void fillContent() {
        //计算金额值
        fillAmountBlock();

        mPayeeTv.setText(mSubmitReimbursementBean.getPayeeName());
        mDepartmentTv.setText(mSubmitReimbursementBean.getDeptName());
        mTypeNameTv.setText(mSubmitReimbursementBean.getFlowTypeDesc());
        // The cost-centre row appears only when a cost-centre number is set.
        if (TextUtils.isEmpty(mSubmitReimbursementBean.getCostCenterNo())) {
            mLl_expense_center.setVisibility(View.GONE);
        } else {
            mLl_expense_center.setVisibility(View.VISIBLE);
        }
        mTv_expense_center_name.setText(mSubmitReimbursementBean.getCostCenterName());
        mTv_expense_center_no.setText(mSubmitReimbursementBean.getCostCenterNo());
        refreshRelatedApplyFormDisplay();
        mReimbursementReasonEdit.setText(mSubmitReimbursementBean.getExpenseContent());
        TextEditUtils.setSelectionLast(mReimbursementReasonEdit);
        // A typed amount of 50.0 is shown as "50" because trailing zeros are stripped.
        if (mSubmitReimbursementBean.getFillInAmount() > 0) {
            isManualHandleloanMoney = true;
            //设置填写金额
            String value = BigDecimal.valueOf(mSubmitReimbursementBean.getFillInAmount()).stripTrailingZeros().toPlainString();

            mLoanBillFormEt.setText(value);

        }
        imageAdapter.setData(mSubmitReimbursementBean.getAttachmentIds());

        // The list follows the map's iteration order.
        Map<String, ConsumeBean> consumeBeanMap = mSubmitReimbursementBean.getComsumeRecords();
        ArrayList<ConsumeBean> list = new ArrayList<>();
        for (Map.Entry<String, ConsumeBean> consumeBeanEntry : consumeBeanMap.entrySet()) {
            list.add(consumeBeanEntry.getValue());
        }

        // formatData edits the records' fee lists in place before the adapter sees them.
        list = formatData(list);
        mAdapter = new RecordAdapter(list, getActivity());
        mExpenseDetailRecyclerView.setAdapter(mAdapter);
        mLoanBillFormEt.addTextChangedListener(mEditFeeLimitWatcher);

    }

    /**
     * For each record, removes through the list returned by getSourceFeeInfos every unselected
     * entry whose feeType is "0". Selected entries and other fee types stay, and the same outer
     * list is returned.
     */
    private ArrayList<ConsumeBean> formatData(ArrayList<ConsumeBean> list) {

        for (ConsumeBean bean : list) {
            if (bean.getSourceFeeInfos() != null && bean.getSourceFeeInfos().size() > 0) {
                ArrayList<ConsumeBean.SourceFeeInfosBean> infos = bean.getSourceFeeInfos();
                for (Iterator<ConsumeBean.SourceFeeInfosBean> iterator = infos.iterator(); iterator.hasNext(); ) {
                    ConsumeBean.SourceFeeInfosBean infoBean = iterator.next();
                    if (!infoBean.isSelected()) {
                        if ("0".equals(infoBean.feeType)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * 做一些金额的处理
     */
    private void fillAmountBlock() {
        //显示消费金额
        double sepndAmount = (double) DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, false).getData1();
        //计算自己填写的借款单金额值
        double loanBillAmount = DataReimbursementBusiness.getLoanBillDisplay(mSubmitReimbursementBean.getLoanBillAmount(),
                mSubmitReimbursementBean.getTempLoanBillAmount(),
                sepndAmount);
        //计算借款单的id
        String loanIds = DataReimbursementBusiness.getLoanBillIds(mSubmitReimbursementBean.getLoanBillList(), mSubmitReimbursementBean.getTempLoanList());
        mAmountMoneyTv.setText(Util.formatMoney(new BigDecimal(sepndAmount), true, 2));
        String value = BigDecimal.valueOf(loanBillAmount).stripTrailingZeros().toPlainString();
        if (TextUtils.isEmpty(loanIds)) {
            mLoanBillFormEt.setEnabled(true);
        } else {
            mLoanBillFormEt.setEnabled(false);
        }
        // Cuts (not rounds) the text to two decimals only when it has more than three. "12.3456"
        // gives index 2, and 5 < 6, so it shows "12.34". "12.345" gives 5 < 5, which is false, so
        // it is shown whole.
        if (value.contains(".")) {
            int index = value.indexOf(".");
            if (index + 3 < value.length() - 1) {
                mLoanBillFormEt.setText(value.substring(0, index + 3));
            } else {
                mLoanBillFormEt.setText(value);
            }
        } else {
            mLoanBillFormEt.setText(value);
        }

        // The displayed value, which may come from the draft's temp sum, becomes the bean's loan
        // amount.
        mSubmitReimbursementBean.setLoanBillAmount(loanBillAmount);

        // The typed amount is subtracted only when no sheets are picked and it is above zero;
        // otherwise the loan amount is. For example, a total of 300 with loans of 120.5 shows
        // 179.5.
        if (TextUtils.isEmpty(loanIds) && mSubmitReimbursementBean.getFillInAmount() > 0) {
            performReimbursementMoney(sepndAmount, mSubmitReimbursementBean.getFillInAmount());
        } else {
            performReimbursementMoney(sepndAmount, loanBillAmount);
        }

    }

    /**
     * 计算并显示实际报销金额（消费金额减去借款金额）
     *
     * @param sepndAmount    消费金额
     * @param loanBillAmount 借款金额
     */
    private void performReimbursementMoney(double sepndAmount, double loanBillAmount) {
        // The label and the formatted difference are joined. When the formatted money is longer
        // than 10 characters, a newline is put after the label so the amount wraps onto its own
        // line.
        String reimbursementMoneyLabelText = getString(R.string.reimbursement_money_amount_start);
        String reimbursementMoneyFormatText = Util.formatMoney(new BigDecimal(MathUtil.sub(sepndAmount, loanBillAmount)), true, 2);
        if (reimbursementMoneyFormatText.length() > 10) {
            reimbursementMoneyLabelText += "\n";
        }
        String reimbursementAmountShowText = reimbursementMoneyLabelText + reimbursementMoneyFormatText;
        SpannableString ss = new SpannableString(reimbursementAmountShowText);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.magic_mirror_company_reimbursing_money));
        // The colour starts at the length of the plain label, so the added newline and the whole
        // amount are coloured while the label text is not.
        ss.setSpan(span, getString(R.string.reimbursement_money_amount_start).length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReimbursementAmountTv.setMovementMethod(LinkMovementMethod.getInstance());
        mReimbursementAmountTv.setText(ss);
    }

    /**
     * Subject text saved in the draft takes priority; otherwise the first related apply form's
     * subject is shown.
     */
    private void refreshRelatedApplyFormDisplay() {
        String tempApplicationSubjects = mSubmitReimbursementBean.getTempApplicationSubjects();
        if (Util.isNullOrEmpty(tempApplicationSubjects)) {
            mRelatedApplyFormTv.setText(DataReimbursementBusiness.getRelatedApplyFormFirstItemSubject(
                    mSubmitReimbursementBean.getRelatedApplyFormMap(), Integer.MAX_VALUE));
        } else {
            mRelatedApplyFormTv.setText(tempApplicationSubjects);
        }
    }

    @OnClick(R.id.loan_bill_form_et)
    protected void onChooseLoanBillFormData() {
        // Sheets pending from a draft are preselected ahead of the bean's confirmed loan list.
        ArrayList<String> list = mSubmitReimbursementBean.getTempLoanList();
        if (Util.isNullOrEmpty(list)) {
            list = mSubmitReimbursementBean.getLoanBillList();
        }
        LoanActivity.startForResult(getActivity(), REQUEST_CODE_SELECT_LOAN_SHEET,
                list, mSubmitReimbursementBean.getExpenseNo());
    }

    @OnClick(R.id.related_apply_form_ll)
    protected void onChooseRelatedApplyFormData() {
        Bundle b = new Bundle();
        // An empty application number is sent when there is no expense number, and "all" is sent
        // when no flow type is set.
        b.putString("APPLICATION_NO",
                Util.isNullOrEmpty(mSubmitReimbursementBean.getExpenseNo()) ? "" : DataReimbursementBusiness.getApplicationNoStrings(
                        mSubmitReimbursementBean.getRelatedApplyFormMap(), mSubmitReimbursementBean.getTempApplicationList()));
        b.putString("TYPE_ID",
                Util.isNullOrEmpty(mSubmitReimbursementBean.getFlowTypeId())
                        ? "all" : mSubmitReimbursementBean.getFlowTypeId());
        b.putString("EXPENSE_NO",
                mSubmitReimbursementBean.getExpenseNo());
        b.putSerializable("KEY_SELECTED_DATAS",
                DataReimbursementBusiness.convertApplyFormToList(mSubmitReimbursementBean.getRelatedApplyFormMap()));
        // Lets the form screen mark the selections saved in the draft as well as those in the
        // bean's map.
        b.putStringArrayList("KEY_DRAFT_DATAS",
                mSubmitReimbursementBean.getTempApplicationList());
        IntentUtil.startActivityForResult(getActivity(), HHRelatedApplyFormActivity.class, b,
                TO_CHOOSE_RELATED_APPLY_FORM);
    }


    /**
     * Syncs a manual amount into the bean, then checks that consume records exist and that the
     * total does not overflow. It saves the reason and asks the presenter for approval chains;
     * submission continues in onGetApprovalChainSuccess.
     */
    @OnClick(R.id.submit_reimbursement_button)
    protected void onSubmitReimbursement() {
        //计算金额值
        if (isManualHandleloanMoney) {
            String fillInAmountStr = mLoanBillFormEt.getText().toString();
            double sepndAmount = (double) DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, false).getData1();
            if (TextUtils.isEmpty(fillInAmountStr)) {
                performReimbursementMoney(sepndAmount, 0l);
                mSubmitReimbursementBean.setFillInAmount(0);
                mSubmitReimbursementBean.setLoanBillAmount(0);
                mSubmitReimbursementBean.setLoanBillList(null);
            } else {
                try {
                    double fillInAmount = Double.parseDouble(fillInAmountStr.trim());
                    mSubmitReimbursementBean.setLoanBillList(null);
                    mSubmitReimbursementBean.setLoanBillAmount(0);
                    mSubmitReimbursementBean.setFillInAmount(fillInAmount);
                } catch (Exception e) {
                    // A bad amount only shows a toast; the checks and the chain lookup below still
                    // run with the bean's earlier amounts.
                    ToastUtil.showCenterToast(getActivity(), "借款金额格式不正确");
                }
            }


        }
        if (mSubmitReimbursementBean == null) {
            mSubmitReimbursementBean = new SubmitReimbursementBean();
            DataReimbursementBusiness.setSubmitReimbursementBean(mSubmitReimbursementBean);
        }
        int count = DataReimbursementBusiness.getConsumeRecordCount(mSubmitReimbursementBean.getComsumeRecords());
        if (count == 0) {
            toast("请选择消费记录");
        } else if (DataReimbursementBusiness.isAmountOverflow((double) DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, false).getData1())) {
            toast(String.valueOf(getText(R.string.ck_phone_reimbursement_amount_over_flow_tip_msg)));
        } else {
            mSubmitReimbursementBean.setExpenseContent(mReimbursementReasonEdit.getText().toString());
            mSubmitPresenter.getApprovalChain(mSubmitReimbursementBean);
        }
    }

    @Override
    public void onSubmitSuccess(String expenseNo) {
        String msg = "发起报销成功";
        toast(msg);
        log().w(msg);
        //清除草稿缓存列表
        boolean isServerDraft = mSubmitReimbursementBean.isServerDraft();
        mSubmitReimbursementBean = null;
        DataReimbursementBusiness.setSubmitReimbursementBean(null);
        mReimbursementCacheManager.remove(mReimbursementCacheManager.getReimbursementKey(isServerDraft));
        Intent resultIntent = new Intent();
        // TAB 1 tells the caller which tab to show after a submit; a draft save sends 3.
        resultIntent.putExtra("TAB", 1);
        resultIntent.putExtra("result", true);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    public void onSubmitFailed(String errMsg) {
        if (errMsg == null) {
            errMsg = "发起报销失败";
        }
        toast(errMsg);
        log().w(errMsg);
    }

    @Override
    public void onGetApprovalChainSuccess(List<HHApprovalChainBean> dataList) {
        mApprovalChains = dataList;
        // A null or empty chain list blocks submission with a toast.
        if (mApprovalChains == null || mApprovalChains.isEmpty()) {
            String msg = "报销单没有符合条件的审批流，不能提交！请联系财务管理员处理！";
            toast(msg);
            log().w(msg);
        } else {
            // The labels are built in the order of mApprovalChains, so the position the chooser
            // returns indexes straight back into it.
            ArrayList<String> datas = DataReimbursementBusiness.getApprovalChainStringList(mApprovalChains);
            Bundle extras = new Bundle();
            extras.putStringArrayList("KEY_DATAS", datas);
            extras.putInt("KEY_CHOICE_TYPE", 0);
            IntentUtil.startActivityForResult(getActivity(), ChooseStringCenterPopupActivity.class, extras,
                    TO_CHOOSE_APPROVAL_CHAIN);
        }
    }

    @Override
    public void onGetApprovalChainFailed(String errMsg) {
        if (errMsg == null) {
            errMsg = "获取审批链失败！";
        }
        toast(errMsg);
        log().w(errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_CHOOSE_RELATED_APPLY_FORM:
                    handlerChooseRelatedApplyForm(data);
                    break;
                case TO_CHOOSE_APPROVAL_CHAIN:
                    handlerChooseApprovalChain(data);
                    break;
                case REQUEST_CODE_SELECT_LOAN_SHEET:
                    //处理选中的借款单
                    isManualHandleloanMoney = false;
                    // The watcher is removed so the setText calls in fillAmountBlock don't mark
                    // the amount as manual or drop the new sheets; handlerChooseLoanBillForm adds
                    // it back at the end.
                    mLoanBillFormEt.removeTextChangedListener(mEditFeeLimitWatcher);
                    handlerChooseLoanBillForm(data);
                    break;
                case INTENT_PICK_IMAGES:
                    setCurrentStepContentChanged(true);
                    // New image ids are appended, and the bean's attachment list is replaced with
                    // the adapter's full data.
                    imageAdapter.addData(data.getStringArrayExtra("data"));
                    mSubmitReimbursementBean.setAttachmentIds(imageAdapter.getData());
                    break;
                case INTENT_PREVIEW_IMAGES:
                    String[] imgIdArray = (data == null ? null : data.getStringArrayExtra("data"));
                    // The changed flag is set to whether the image count differs, so a preview
                    // that returns the same count writes false into the host.
                    setCurrentStepContentChanged((imgIdArray == null ? 0 : imgIdArray.length) != imageAdapter.getItemCount());
                    imageAdapter.setData(imgIdArray);
                    mSubmitReimbursementBean.setAttachmentIds(imageAdapter.getData());
                    break;

                default:
                    break;
            }
        }
    }

    private void handlerChooseRelatedApplyForm(Intent data) {
        setCurrentStepContentChanged(true);
        // The draft's temp selections are cleared so that refreshRelatedApplyFormDisplay shows the
        // new map; a null result clears the map too.
        mSubmitReimbursementBean.setTempApplicationList(null);
        mSubmitReimbursementBean.setTempApplicationSubjects(null);
        if (data == null) {
            mSubmitReimbursementBean.setRelatedApplyFormMap(null);
        } else {
            mSubmitReimbursementBean.setRelatedApplyFormMap(DataReimbursementBusiness.
                    convertApplyFormToMap((ArrayList) data.getSerializableExtra("KEY_SELECTED_DATAS")));
        }

        //根据选择的申请单的main subject来更新显示
        refreshRelatedApplyFormDisplay();
    }

    /**
     * Takes the first chosen position, marks the submission channel as "APP" and records the
     * chain's flow-definition id before submitting; the outcome arrives in onSubmitSuccess or
     * onSubmitFailed.
     */
    private void handlerChooseApprovalChain(Intent data) {
        if (data != null) {
            setCurrentStepContentChanged(true);
            ArrayList<Integer> datas = data.getIntegerArrayListExtra("KEY_POSITIONS");
            if (datas != null && !datas.isEmpty()) {
                HHApprovalChainBean chain = mApprovalChains.get(datas.get(0));
                mSubmitReimbursementBean.setSubmitCanal("APP");
                mSubmitReimbursementBean.setTapproveFlowDefineId(chain.getTapproveFlowDefineId());
                mSubmitPresenter.submit(mSubmitReimbursementBean);
            }
        }
    }

    /**
     * 处理选择的借款单
     */
    private void handlerChooseLoanBillForm(Intent data) {
        setCurrentStepContentChanged(true);
        mSubmitReimbursementBean.setTempLoanBillAmount(null);
        mSubmitReimbursementBean.setTempLoanList(null);
        if (data == null) {
            mSubmitReimbursementBean.setLoanBillList(null);
            mSubmitReimbursementBean.setLoanBillAmount(0);
            mSubmitReimbursementBean.setFillInAmount(0);
            mLoanBillFormEt.setEnabled(true);
        } else {
            mSubmitReimbursementBean.setLoanBillList(data.getStringArrayListExtra("EXTRA_SELECTED_LOANS"));
            mSubmitReimbursementBean.setLoanBillAmount(data.getDoubleExtra("EXTRA_LOANS_SUM", 0));
            mSubmitReimbursementBean.setFillInAmount(0);

        }
        if (mSubmitReimbursementBean.getLoanBillList() == null) {
            mLoanBillFormEt.setEnabled(true);

        } else {
            mLoanBillFormEt.setEnabled(false);
        }

        fillAmountBlock();
        mLoanBillFormEt.addTextChangedListener(mEditFeeLimitWatcher);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Skipped after a successful submit or draft save, because both set the bean to null.
        if (mSubmitReimbursementBean != null) {
            mReimbursementCacheManager.put(mReimbursementCacheManager.getReimbursementKey(mSubmitReimbursementBean.isServerDraft()),
                    mSubmitReimbursementBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The fragment is the dialog's click listener, and onClick tells its two buttons apart by id.
     */
    public void saveDraft() {
        if (mReimbursementSaveDraftDialog != null) {
            mReimbursementSaveDraftDialog.dismiss();
            mReimbursementSaveDraftDialog = null;
        }
        mReimbursementSaveDraftDialog = new ReimbursementSaveDraftDialog(getActivity(), this);
        mReimbursementSaveDraftDialog.show();
    }

    /**
     * Mirrors onSubmitSuccess but returns TAB 3 after clearing the bean and its cache entry.
     */
    @Override
    public void onSaveDraftSuccess() {
        mReimbursementSaveDraftDialog.dismiss();
        //清除草稿缓存列表
        boolean isServerDraft = mSubmitReimbursementBean.isServerDraft();
        mSubmitReimbursementBean = null;
        DataReimbursementBusiness.setSubmitReimbursementBean(null);
        mReimbursementCacheManager.remove(mReimbursementCacheManager.getReimbursementKey(isServerDraft));
        Intent resultIntent = new Intent();
        resultIntent.putExtra("TAB", 3);
        resultIntent.putExtra("result", true);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    @Override
    public void onSaveDraftFailed(@Nullable String errorCode, String errMsg) {
        mReimbursementSaveDraftDialog.dismiss();
        toast(errMsg);
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, StartReimbursementStep3Fragment.class);
        int id = view.getId();
        if (id == R.id.reimbursement_dialog_cancel_btn) {
            mReimbursementSaveDraftDialog.dismiss();
        } else if (id == R.id.reimbursement_dialog_ok_btn) {
            // Overflow blocks the save with a toast and leaves the dialog open; otherwise the
            // presenter saves and calls back onSaveDraftSuccess or onSaveDraftFailed.
            if (DataReimbursementBusiness.isAmountOverflow((double) DataReimbursementBusiness.getAmountMoney(mSubmitReimbursementBean, false).getData1())) {
                toast(String.valueOf(getText(R.string.ck_phone_reimbursement_amount_over_flow_tip_msg)));
            } else {
                mSubmitPresenter.saveDraft(mSubmitReimbursementBean);
            }
        }
    }

    /**
     * Toggles the detail list and sets the arrow to match: down while shown, right while hidden.
     * setBounds is required because setCompoundDrawables draws using the drawable's bounds.
     */
    @OnClick(R.id.tv_expense_detail_header)
    protected void onExpenseDetailClick(TextView view) {
        Drawable drawable;
        if (mExpenseDetailRecyclerView.getVisibility() == View.GONE) {
            drawable = getResources().getDrawable(R.drawable.icon_down);
            mExpenseDetailRecyclerView.setVisibility(View.VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_right);
            mExpenseDetailRecyclerView.setVisibility(View.GONE);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke in the reason field is copied into the bean and marks step 3 as changed.
        mSubmitReimbursementBean.setExpenseContent(s.toString());
        setCurrentStepContentChanged(true);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // nothing to do here
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // DONE and NEXT both just hide the keyboard and consume the event; any other action
        // returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mImm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mImm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        } else {
            return false;
        }
        return true;
    }
}
