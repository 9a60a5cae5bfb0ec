/*
 * Lets the user choose related application forms and returns the choice as an activity result.
 * onCreate builds the presenter, then the adapter, then the tap listener. It then seeds the
 * adapter's selected set from the intent and asks the presenter for candidates, whose callbacks
 * fill the list or show the no-data panel. The adapter's selected set of form numbers is the
 * shared state: taps toggle entries in it and the count label shows its size. OK returns the
 * adapter's selected list, or cancels after a failed query.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.Util;
import com.garnonia.caiku.widget.view.list.OnRecyclerItemClickedListener;
import com.garnonia.caiku.widget.view.list.ResizeLinearLayoutManager;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.HHRelatedApplyFormBean;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.RelatedApplyFormContract;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.RelatedApplyFormModel;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.RelatedApplyFormPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 选择关联申请单 <br>
 *
 */

@Instrumented
public class HHRelatedApplyFormActivity extends BaseActivity implements RelatedApplyFormContract.View {

    private static final String TAG = HHRelatedApplyFormActivity.class.getSimpleName();

    /**
     * Intent key used in both directions: incoming extras carry an ArrayList of
     * HHRelatedApplyFormBean to show as already chosen, and the OK result carries the adapter's
     * selected list under the same key.
     */
    public static final String KEY_SELECTED_DATAS = "KEY_SELECTED_DATAS";

    /**
     * Incoming string list of application form numbers; when present and non-empty it replaces
     * KEY_SELECTED_DATAS as the source of the initial selection.
     */
    public static final String KEY_DRAFT_DATAS = "KEY_DRAFT_DATAS";

    private HHRelatedApplyFormtAdapter mAdapter;

    private RelatedApplyFormPresenter mRelatedApplyFormPresenter;

    @Bind(R.id.selected_form_count_tv)
    TextView mSelectedFormCountTv;

    @Bind(R.id.form_recyclerview)
    RecyclerView mFormRecyclerview;

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.data_ll)
    LinearLayout mData_ll;

    @Bind(R.id.no_data_ll)
    LinearLayout mNo_data_ll;

    /**
     * Set by a failed query and never cleared, so from then on OK returns RESULT_CANCELED.
     */
    private boolean mEverFailed = false;

    @Override
    protected Toolbar getCustomToolBar() {
        return mToolbar;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace starts before super.onCreate and ends after initDatas, so it spans layout
        // inflation and all setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_apply_form);

        // Order matters: initDatas reads mAdapter, which initView creates, and it starts the query
        // on the presenter that initParams builds.
        initParams();
        initView();
        addListeners();
        initDatas();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initParams() {
        mRelatedApplyFormPresenter = new RelatedApplyFormPresenter(new RelatedApplyFormModel(), this);
    }

    private void initView() {
        setRecyclerView();
        setRecyclerAdapter();
    }

    private void setRecyclerView() {
        mFormRecyclerview.setLayoutManager(new ResizeLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void setRecyclerAdapter() {
        mAdapter = new HHRelatedApplyFormtAdapter(this);
        mFormRecyclerview.setAdapter(mAdapter);
    }

    private void addListeners() {
        // Each tap toggles the tapped form's number in the adapter's selected set. Because it is a
        // Set, a number is never counted twice, and tapping the same row twice leaves the count
        // where it started.
        mFormRecyclerview.addOnItemTouchListener(new OnRecyclerItemClickedListener(this) {

            @Override
            public void onItemClick(View view, int position) {
                Set<String> selectedSet = mAdapter.getSelectedSet();
                HHRelatedApplyFormBean bean = mAdapter.getData(position);
                String applyNo = bean.getApplyFormNo();
                boolean isContains = selectedSet.contains(applyNo);
                if (isContains) {
                    selectedSet.remove(applyNo);
                } else {
                    selectedSet.add(applyNo);
                }
                refreshSelectedCount();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Seeds the selection before the query so the count label already shows preselected forms.
     * Missing extras leave applicationNo, typeId and expenseNo null, and they reach the presenter
     * as null.
     */
    private void initDatas() {
        filterUniqueKey();
        refreshSelectedCount();

        String applicationNo = null;
        String typeId = null;
        String expenseNo = null;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
          Bundle extras = intent.getExtras();
          applicationNo = extras.getString("APPLICATION_NO");
          typeId = extras.getString("TYPE_ID");
          expenseNo = extras.getString("EXPENSE_NO");
        }
        mRelatedApplyFormPresenter.getRelatedApplyForm(applicationNo, typeId, expenseNo);
    }

    /**
     * A failed query makes OK behave like cancel; otherwise the selected list is returned with
     * RESULT_OK, however many forms are selected.
     */
    @OnClick(R.id.ok_button)
    public void onOkButton() {
        if (mEverFailed) {
            // 如果查询关联申请单失败过，点击返回
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // 如果没有失败过
            Intent intent = new Intent();
            intent.putExtra(KEY_SELECTED_DATAS, mAdapter.getSelectedListData());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shows the selected set's size; for example, three selected numbers give 已选择3个申请单.
     */
    private void refreshSelectedCount() {
        int count = mAdapter.getSelectedSet().size();
        mSelectedFormCountTv.setText("已选择" + count + "个申请单");
    }

    /**
     * A null or empty list shows the no-data panel and leaves the adapter's data untouched, so
     * rows seeded by filterUniqueKey stay in the adapter but hidden. Otherwise the adapter takes
     * the new list.
     */
    @Override
    public void onGetRelatedApplyFormSuccess(List<HHRelatedApplyFormBean> relatedApplyFormList) {
        if (relatedApplyFormList != null && relatedApplyFormList.size() > 0) {
            mNo_data_ll.setVisibility(View.GONE);
            mData_ll.setVisibility(View.VISIBLE);
            mAdapter.setData(relatedApplyFormList);
        }else {
            mNo_data_ll.setVisibility(View.VISIBLE);
            mData_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Records the failure for onOkButton, logs it and shows the message; the data and no-data
     * panels stay as they were.
     */
    @Override
    public void onGetRelatedApplyFormFailed(String errMsg) {
        mEverFailed = true;
        log().e("查询关联申请单失败: " + errMsg);
        toast(errMsg);
    }

    /**
     * Leaves through onBackPressed without calling setResult, so the caller gets RESULT_CANCELED
     * and no selection.
     */
    @OnClick(R.id.btn_left)
    public void onToolbarLeftButtonClick() {
        onBackPressed();
    }

    /**
     * 过滤 唯一的申请单号
     */
    private void filterUniqueKey() {
        LinkedHashMap<String, HHRelatedApplyFormBean> selectedRelatedApplyFormMap = null;
        ArrayList<String> tempApplicationList = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedRelatedApplyFormMap = DataReimbursementBusiness
                    .convertApplyFormToMap((ArrayList<HHRelatedApplyFormBean>) extras.getSerializable(KEY_SELECTED_DATAS));
            tempApplicationList = extras.getStringArrayList(KEY_DRAFT_DATAS);
        }
        // The draft list wins. When KEY_DRAFT_DATAS holds numbers, only those are marked selected
        // and no rows are put into the adapter. Only when it is null or empty are the passed-in
        // beans both selected by their map keys and set as rows. For example, draft [A1] plus two
        // passed beans selects just A1.
        if (Util.isNullOrEmpty(tempApplicationList)) {
            // 回显已选择的关联申请单
            if (!Util.isNullOrEmpty(selectedRelatedApplyFormMap)) {
                Set<String> selectedSet = mAdapter.getSelectedSet();
                selectedSet.addAll(selectedRelatedApplyFormMap.keySet());
                mAdapter.setData(selectedRelatedApplyFormMap.values());
            }
        } else {
            // 保留草稿数据
            Set<String> selectedSet = mAdapter.getSelectedSet();
            selectedSet.addAll(tempApplicationList);
        }
    }
    /**
     * The trace is told of the finish after super.finish, so both branches of onOkButton are
     * recorded.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Pause is reported before the framework pause, resume and start wrap their super calls, and
     * stop is reported after super.onStop.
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
