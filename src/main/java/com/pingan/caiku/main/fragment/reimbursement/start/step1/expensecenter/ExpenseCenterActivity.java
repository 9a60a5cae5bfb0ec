/*
 * Shows a list of cost centers to pick from, starting under the costCenterId extra, or with no
 * parent when that extra is empty. On create it asks ExpenseCenterPresenter for the list. The
 * presenter answers through showExpenseCenter, showNoData or showError, and each of these closes
 * the loading dialog. Tapping a row that has children opens another copy of this screen for that
 * row, while tapping a leaf row posts the choice on EventBus and closes the picker. The search
 * field takes no typing here; a click on it opens SearchExpenseCenterActivity instead.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.eventbus.ExpenseCenterEventBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.search.SearchExpenseCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Instrumented
public class ExpenseCenterActivity extends BaseActivity implements
        ExpenseCenterContract.View { 

    @Bind(R.id.recycler_expensecenter)
    RecyclerView recyclerView;
    @Bind(R.id.yc_address_key_enter)
    EditText editText;
    @Bind(R.id.common_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.tv_nodata)
    TextView tv_nodata;
    @Bind(R.id.iv_ui_delete)
    ImageView iv_ui_delete;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    private SelectExpenseCenterAdapter adapter;
    private ExpenseCenterPresenter presenter;

    /**
     * Never null after initData: a missing or empty extra becomes the empty string, which makes
     * the request go out with no parameters.
     */
    private String costCenterId ;

    @Override
    protected Toolbar getCustomToolBar() {
        return mToolBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        // initData and initEvent dereference the @Bind fields, so these calls rely on the views
        // being bound by the time setContentView returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_expensecenter);
        initData();
        initEvent();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initEvent() {
        // With focus disabled the keyboard never opens for this field, so a tap reaches the click
        // listener, which moves searching to another screen.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ExpenseCenterActivity.class);
                Intent intent = new Intent(ExpenseCenterActivity.this, SearchExpenseCenterActivity.class);
                // The field is shared as a transition element named "keyword", so the search
                // screen's view with the same transition name animates from this one; the names
                // must match.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ExpenseCenterActivity.this, editText, "keyword");
                ActivityCompat.startActivity(ExpenseCenterActivity.this, intent, options.toBundle());
            }
        });
        iv_ui_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ExpenseCenterActivity.class);
                CaiKuApplicationLike.getInstance().finishTheActivity(ExpenseCenterActivity.class);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, ExpenseCenterActivity.class);
                onBackPressed();
            }
        });
    }

    private void initData() {
        editText.setFocusable(false);
        Intent intent = getIntent();
        // Example: with no extra, getStringExtra gives null and TextUtils.isEmpty(null) is true,
        // so costCenterId becomes "" and the delete icon is hidden below.
        costCenterId = TextUtils.isEmpty(intent.getStringExtra("costCenterId"))?"":intent.getStringExtra("costCenterId");

        if (TextUtils.isEmpty(costCenterId)){
            iv_ui_delete.setVisibility(View.INVISIBLE);
        }else {
            iv_ui_delete.setVisibility(View.VISIBLE);
        }
        presenter = new ExpenseCenterPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter refills this same list in place on every update, so it must be a mutable
        // list.
        List<ExpenseCenterBean.DataBean> data = new ArrayList<>();
        adapter = new SelectExpenseCenterAdapter(data, this);
        recyclerView.setAdapter(adapter);
        adapter.setSelectItem(new SelectExpenseCenterAdapter.SelectExpenseCenterItemClickListener() {
            @Override
            public void selectItem(ExpenseCenterBean.DataBean dataBean, boolean isMore) {
                // isMore is true for rows whose grade flag is "1"; the new screen repeats the
                // whole query for that row's id and opens on top of this one.
                if (isMore) {
                    Intent intent = new Intent(ExpenseCenterActivity.this, ExpenseCenterActivity.class);
                    intent.putExtra("costCenterId",dataBean.getCostCenterId());
                    startActivity(intent);
                }else {
                    // A leaf pick asks the application helper to finish the picker screens and the
                    // search screen, then posts the name, number and id so listeners for
                    // ExpenseCenterEventBean receive the final choice.
                    CaiKuApplicationLike.getInstance().finishTheActivity(ExpenseCenterActivity.class);
                    CaiKuApplicationLike.getInstance().finishTheActivity(SearchExpenseCenterActivity.class);
                    EventBus.getDefault().post(new ExpenseCenterEventBean(dataBean.getCostCenterName(), dataBean.getCostCenterNo(), dataBean.getCostCenterId()));
                    finish();
                }
            }
        });
        showLoadingDialog();
        presenter.queryExpenseCenter(costCenterId);
    }

    @Override
    public void showExpenseCenter(String response) {
        if (tv_nodata.getVisibility() != View.GONE) {
            tv_nodata.setVisibility(View.GONE);
        }
        closeLoadingDialog();
        // Example: an array of two objects becomes two rows; an empty array or a null parse result
        // leaves the current rows as they were, while the no-data label stays hidden.
        List<ExpenseCenterBean.DataBean> expenseCenterList = JSON.parseArray(response, ExpenseCenterBean.DataBean.class);
        if (expenseCenterList != null && expenseCenterList.size() > 0) {
            adapter.upDateData(expenseCenterList);
        }
    }

    @Override
    public void showError(String message) {
        closeLoadingDialog();
        toast(message);
    }

    @Override
    public void showNoData() {
        closeLoadingDialog();
        if (tv_nodata.getVisibility() == View.GONE) {
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * These lifecycle overrides only report to ActivityInfo around the superclass call and change
     * no screen state.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(),getClass().getName());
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
