/*
 * Lets the user tick loans to link to an expense and keeps a running total of their remaining
 * amounts. A caller passes the already chosen ids and the expense number; onCreate reads them,
 * builds the list, then has a presenter fetch loans, whose callbacks arrive in showLoanList or
 * queryError. Confirming returns the chosen ids and total as result extras, while going back sets
 * no result.
 */
package com.pingan.caiku.common.kit.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.IntentUtil;
import com.garnonia.caiku.widget.view.list.OnRecyclerItemClickedListener;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class LoanActivity extends BaseActivity implements LoanContract.View {

    public static final String EXTRA_SELECTED_LOANS = "EXTRA_SELECTED_LOANS";
    public static final String EXTRA_EXPENSE_NO = "EXTRA_EXPENSE_NO";
    public static final String EXTRA_LOANS_SUM = "EXTRA_LOANS_SUM";

    /**
     * selectedLoans may be null; init then starts from an empty list.
     */
    public static void startForResult(@NonNull Activity ctx, int requestCode, ArrayList<String> selectedLoans,
                                      String expenseNo) {
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_SELECTED_LOANS, selectedLoans);
        args.putString(EXTRA_EXPENSE_NO, expenseNo);
        IntentUtil.startActivityForResult(ctx, LoanActivity.class, args, requestCode);
    }

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;
    @Bind(R.id.rv_debts)
    RecyclerView recyclerView;
    @Bind(R.id.tv_loan_count)
    TextView count;
    @Bind(R.id.tv_loan_ok)
    TextView ok;
    @Bind(R.id.layout_no_data)
    LinearLayout noData;

    /**
     * Empty until the query answers, so no rows exist to be clicked before then.
     */
    List<LoanBean> loans;
    LoanListAdapter adapter;
    /**
     * The same instance is held by the adapter, so in-place edits here show in the rows once they
     * are notified.
     */
    List<String> selected;
    String expenseNo;
    LoanContract.Presenter presenter;
    /**
     * Sum of money minus expense over the selected loans; updated on each toggle and rebuilt on
     * each list load.
     */
    BigDecimal sum;


    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        // init must run first because initView hands selected to the adapter, and both run before
        // the query so its callbacks find the views ready.
        init();
        initView();
        presenter = new LoanPresenter(new LoanModel(expenseNo), this);
        presenter.queryLoanList();
        ActivityInfo.endTraceActivity(getClass().getName());

    }

    private void init() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            selected = args.getStringArrayList(EXTRA_SELECTED_LOANS);
            expenseNo = args.getString(EXTRA_EXPENSE_NO, "");
        }
        if (selected == null) {
            selected = new ArrayList<>(10);
        }
    }

    private void initView() {
        loans = Collections.emptyList();
        sum = BigDecimal.valueOf(0.0);

        tvTitle.setText("关联借款单");


        adapter = new LoanListAdapter(this, loans, selected);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickedListener(this) {
            @Override
            public void onItemClick(View v, int position) {
                onLoanStatusChanged(position);
            }
        });
        count.setText(LoanUtil.formatLoanCount(0));
        ok.setText(LoanUtil.formatOk(0));
    }

    /**
     * Toggles the tapped loan's id and moves its remaining amount into or out of the total; e.g.
     * money 1000 and expense 250 adds 750 when ticked and subtracts 750 when unticked.
     */
    private void onLoanStatusChanged(int position) {
        LoanBean loan = loans.get(position);
        double money = loan.getMoney() - loan.getExpense();
        String loanId = loan.getId();
        if (selected.contains(loanId)) {
            selected.remove(loanId);
            sum = sum.subtract(BigDecimal.valueOf(money));
        } else {
            selected.add(loanId);
            sum = sum.add(BigDecimal.valueOf(money));
        }
        count.setText(LoanUtil.formatLoanCount(sum.doubleValue()));
        ok.setText(LoanUtil.formatOk(selected.size()));
        // Only the changed row rebinds; it reads the same selected list, so its checkbox now
        // matches.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showLoanList(List<LoanBean> loans) {
        this.loans = loans;
        // Must run before the labels and adapter refresh so both use the pruned selection and the
        // fresh total.
        removeSourIdsInTheSelectedList();
        count.setText(LoanUtil.formatLoanCount(sum.doubleValue()));
        ok.setText(LoanUtil.formatOk(selected.size()));
        // Pruning made selected a new list, so the adapter has to be handed it again or it would
        // keep reading the old one.
        adapter.replace(this.loans, selected);
        if (loans == null || loans.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    // Keeps only the selected ids that are still in the loan list and recomputes the sum
    private void removeSourIdsInTheSelectedList() {
        final List<String> tmp = new ArrayList<>(selected.size());
        sum = BigDecimal.valueOf(0.0);
        if (loans != null) {
            for (LoanBean loan : loans) {
                // For example, if ids A and C were passed in but the loaded list holds only A and
                // B, selected becomes [A] and sum is A's remaining amount.
                if (selected.contains(loan.getId())) {
                    tmp.add(loan.getId());
                    sum = sum.add(BigDecimal.valueOf(loan.getMoney() - loan.getExpense()));
                }
            }
        }
        selected = tmp;
    }

    @Override
    public void queryError(String errMsg) {
        // Only the empty-state view is shown; the loan list and selection are left as they were.
        noData.setVisibility(View.VISIBLE);
        toast(errMsg);
    }

    private Intent makeResultIntent() {
        final Intent result = new Intent();
        // The cast holds because every assignment to selected produces an ArrayList.
        result.putStringArrayListExtra(EXTRA_SELECTED_LOANS, (ArrayList<String>) selected);
        result.putExtra(EXTRA_LOANS_SUM, sum.doubleValue());
        return result;
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        // Leaves without setting a result, so the caller gets the default cancelled result.
        onBackPressed();
    }

    @OnClick(R.id.tv_loan_ok)
    public void ok() {
        // The result must be set before the activity closes for the caller to receive it.
        setResult(RESULT_OK, makeResultIntent());
        onBackPressed();
    }

    /**
     * This and the lifecycle overrides below report each stage to ActivityInfo around the matching
     * super call.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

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
