/*
 * Lets the user search cost centers by keyword and pick one. A search tap hands the trimmed
 * keyword to ExpenseCenterPresenter, and this activity, passed as the contract's View, switches
 * between a result list and a no-data label in its callbacks. Picking a row with children opens
 * ExpenseCenterActivity for that center's id. Picking a leaf asks the application to finish
 * ExpenseCenterActivity, posts an ExpenseCenterEventBean on the default EventBus and closes this
 * screen. The lifecycle overrides wrap their super calls with ActivityInfo tracing.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterPresenter;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.eventbus.ExpenseCenterEventBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class SearchExpenseCenterActivity extends BaseActivity implements ExpenseCenterContract.View {

    @Bind(R.id.common_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.recycler_expense)
    RecyclerView recyclerView;
    @Bind(R.id.yc_keyword_enter)
    EditText mEt_keyword;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.iv_keyword_delete)
    ImageView iv_delete;
    @Bind(R.id.iv_back)
    ImageView iv_back;

    /**
     * Both are created once in initData; onSearchClick and the result callbacks assume they are
     * non-null.
     */
    private SearchExpenseCenterAdapter adapter;
    private ExpenseCenterPresenter presenter;

    @Override
    protected Toolbar getCustomToolBar() {
        return mToolBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // initData and initEvent touch the bound views, so they run only after the layout is set.
        setContentView(R.layout.activity_search_expensecenter);
        initData();
        initEvent();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initEvent() {
        // iv_delete and iv_back get plain listeners here; only tv_search is wired through the
        // binder.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view,SearchExpenseCenterActivity.class);
                // Clearing the text fires afterTextChanged with length 0, which hides this button
                // again.
                mEt_keyword.setText(null);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view,SearchExpenseCenterActivity.class);
                onBackPressed();
            }
        });
        mEt_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible exactly while the box holds text; the visibility
                // checks skip calls that would change nothing.
                if (editable.length() > 0) {
                    if (iv_delete.getVisibility() != View.VISIBLE) {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_delete.getVisibility() == View.VISIBLE) {
                        iv_delete.setVisibility(View.GONE);
                    }
                }
            }
        });
        showKeyboard();
    }

    public void showKeyboard() {
        mEt_keyword.requestFocus();
        // Runs 500 ms after focus is requested: it first hides any open soft keyboard, then shows
        // one for the keyword box. The Handler posts to the looper of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.hideSoftInput(SearchExpenseCenterActivity.this);
                Util.showSoftInput(mEt_keyword);
            }
        }, 500);
    }

    private void initData() {
        mEt_keyword.setHintTextColor(getResources().getColor(R.color.bg_et));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This ArrayList becomes the adapter's backing list; upDateData clears and refills it in
        // place, so it must be mutable.
        List<ExpenseCenterBean.DataBean> deptInfos = new ArrayList<>();
        adapter = new SearchExpenseCenterAdapter(deptInfos, this);
        adapter.setSelectItem(new SearchExpenseCenterAdapter.SearchExpenseCenterItemClickListener() {
            @Override
            public void selectItem(ExpenseCenterBean.DataBean data, boolean hasChild) {
                // hasChild is true when the row's gradeSymbolize is "1"; such a center is not
                // chosen but opened in ExpenseCenterActivity by its costCenterId.
                if (hasChild) {
                    Intent intent = new Intent(SearchExpenseCenterActivity.this, ExpenseCenterActivity.class);
                    intent.putExtra("costCenterId", data.getCostCenterId());
                    startActivity(intent);
                } else {
                    // A leaf ends the selection in three steps: finish ExpenseCenterActivity, post
                    // name, number and id to subscribers, then finish this screen.
                    CaiKuApplicationLike.getInstance().finishTheActivity(ExpenseCenterActivity.class);
                    EventBus.getDefault().post(new ExpenseCenterEventBean(data.getCostCenterName(), data.getCostCenterNo(),data.getCostCenterId()));
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The presenter is given this activity as its contract View; searches go through it, so it
        // must exist before any search tap.
        presenter = new ExpenseCenterPresenter(this);
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        // Trimming makes input of only spaces count as empty: "   " shows the toast, and no
        // request is made.
        String keyword = mEt_keyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            toast("请先输入成本中心名称或编号");
        } else {
            // Each of the three result callbacks closes the loading dialog opened here.
            showLoadingDialog();
            presenter.searchExpenseCenter(keyword);
        }
    }

    @Override
    public void showExpenseCenter(String data) {
        // A reply with data switches the screen from the no-data label back to the list before
        // parsing.
        if (tv_nodata.getVisibility() != View.GONE) {
            tv_nodata.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        closeLoadingDialog();
        // When data parses to null or an empty list, the adapter is not updated, and the list
        // keeps its previous rows.
        List<ExpenseCenterBean.DataBean> deptInfos = JSON.parseArray(data, ExpenseCenterBean.DataBean.class);
        if (deptInfos != null && deptInfos.size() > 0) {
            adapter.upDateData(deptInfos);
        }
    }

    @Override
    public void showError(String msg) {
        closeLoadingDialog();
        toast(msg);
    }

    @Override
    public void showNoData() {
        closeLoadingDialog();
        // This mirrors showExpenseCenter: label visible, list gone. The adapter's rows stay as
        // they were.
        if (tv_nodata.getVisibility() == View.GONE) {
            tv_nodata.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getVisibility() != View.GONE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause reports to ActivityInfo before super, while stop reports after it.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume and start are bracketed, with a trace call before super and an end-trace call
        // after it.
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
