/*
 * Shows the strings from the intent as a popup list in which the user picks one row or several,
 * then returns the chosen indexes. initParams reads the list and the choice mode, and the adapter
 * draws the rows and check boxes from its own set of selected indexes. Row taps change that set in
 * place and redraw the list. Pressing ok sends the indexes as an Integer list under KEY_POSITIONS,
 * with RESULT_OK only when at least one row is chosen, while cancel finishes with no result. The
 * list grows with its content up to MAX_LINE rows and scrolls beyond that.
 */
package com.garnonia.caiku.widget.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.DensityUtil;
import com.garnonia.caiku.widget.R;
import com.garnonia.caiku.widget.app.BaseFragmentActivity;
import com.garnonia.caiku.widget.ui.adapter.ChooseStringCenterPopupAdapter;
import com.garnonia.caiku.widget.view.list.OnRecyclerItemClickedListener;
import com.garnonia.caiku.widget.view.list.ResizeLinearLayoutManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * 位于界面中间的多选列表，显示行数小于4行则其高度不占满屏幕(DialogActivity融合了多选和单选功能)
 *
 */
@Instrumented
public class ChooseStringCenterPopupActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 存放string列表
     */
    public static final String KEY_DATAS = "KEY_DATAS";
    /**
     * 单选或多选
     * CHOICE_TYPE_MULTI 复选
     * CHOICE_TYPE_SINGLE 单选
     */
    public static final String KEY_CHOICE_TYPE = "KEY_CHOICE_TYPE";
    /**
     * Any value other than CHOICE_TYPE_SINGLE gives multiple choice, because initParams only tests
     * for equality with 0.
     */
    public static final int CHOICE_TYPE_MULTI = 1;
    public static final int CHOICE_TYPE_SINGLE = 0;
    /**
     * Activity result 的返回
     */
    public static final String KEY_POSITIONS = "KEY_POSITIONS";
    /**
     * item的高度(dp)
     */
    public static final int ITEM_HEIGHT = 48;
    /**
     * 最大显示行数
     */
    public static final int MAX_LINE = 4;

    private RecyclerView mRecyclerView;
    private TextView mCancelTv;
    private TextView mOkTv;
    private ChooseStringCenterPopupAdapter mAdapter;

    /**
     * True when the intent asks for single choice or gives no choice type at all.
     */
    private boolean mIsSingleChoice;
    private ArrayList<String> mDatas;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_widget_activity_choose_string_center_popup);
        // initParams must run before initView, because setRecyclerAdapter and setDisplayMaxItem
        // both read mDatas.
        initParams();
        findViewById();
        initView();
        addListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return null;
    }

    @Override
    protected boolean needCheckToolbar() {
        return false;
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                throw new IllegalArgumentException("Recv intent datas is null.");
            }
            mDatas = bundle.getStringArrayList(KEY_DATAS);
            if (null == mDatas) {
                throw new IllegalArgumentException("Recv intent datas is null.");
            }
            // A missing KEY_CHOICE_TYPE falls back to single choice; for example, 1 gives multiple
            // choice, while 0 or no value gives single choice.
            int choice = bundle.getInt(KEY_CHOICE_TYPE, CHOICE_TYPE_SINGLE);
            mIsSingleChoice = (choice == CHOICE_TYPE_SINGLE);
        }
    }

    private void findViewById() {
        mRecyclerView = (RecyclerView) findViewById(R.id.string_item_recyclerview);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mOkTv = (TextView) findViewById(R.id.ok_tv);
    }

    private void initView() {
        setRecyclerView();
        setRecyclerAdapter();
        setDisplayMaxItem();
    }

    private void setRecyclerView() {
        // The value 1 is LinearLayoutManager.VERTICAL, so the rows stack from top to bottom.
        mRecyclerView.setLayoutManager(new ResizeLinearLayoutManager(this, 1, false));
    }

    private void setRecyclerAdapter() {
        // The row height is passed in pixels; the adapter gives it to each check box, and
        // setDisplayMaxItem multiplies the same value.
        mAdapter = new ChooseStringCenterPopupAdapter(this, DensityUtil.dip2px(this, ITEM_HEIGHT));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mDatas);
    }

    private void setDisplayMaxItem() {
        // Only lists longer than MAX_LINE get a fixed height. Four items keep their natural
        // height, while five items at density 3 become 4 × 144 px = 576 px, and the fifth row is
        // reached by scrolling.
        if (MAX_LINE < mDatas.size()) {
            mRecyclerView.setScrollbarFadingEnabled(false);
            int max_height = DensityUtil.dip2px(this, ITEM_HEIGHT) * MAX_LINE;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, max_height);
            mRecyclerView.setLayoutParams(params);
        }
    }

    private void addListeners() {
        mCancelTv.setOnClickListener(this);
        mOkTv.setOnClickListener(this);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickedListener(this) {
            @Override
            public void onItemClick(View view, int position) {
                // This is the adapter's own set, not a copy, so changes made here are what the
                // next bind draws.
                Set<Integer> selectedSet = mAdapter.getSelectedSet();
                if (mIsSingleChoice) {
                    // Single choice replaces any earlier pick, so the set never holds more than
                    // one index.
                    selectedSet.clear();
                    selectedSet.add(position);
                } else {
                    if (selectedSet.contains(position)) {
                        // Set has only remove(Object), so position is boxed to an Integer and the
                        // matching index value is removed.
                        selectedSet.remove(position);
                    } else {
                        selectedSet.add(position);
                    }
                }
                // Redraws every row; in single-choice mode the row that was checked before must be
                // unchecked too.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void cancel() {
        // No setResult is called, so the caller gets RESULT_CANCELED and no data.
        finish();
    }

    /**
     * 确定
     */
    private void ok() {
        Intent intent = new Intent();
        // The list follows the HashSet's iteration order, which is not guaranteed to be ascending,
        // so a caller that needs sorted indexes must sort them.
        ArrayList<Integer> indexList = new ArrayList<>(mAdapter.getSelectedSet());
        intent.putIntegerArrayListExtra(KEY_POSITIONS, indexList);
        // An empty selection still sends the intent with an empty list, but under RESULT_CANCELED.
        setResult((indexList.isEmpty() ? RESULT_CANCELED : RESULT_OK), intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            cancel();
        } else if (id == R.id.ok_tv) {
            ok();
        }
    }

    @Override
    public void finish() {
        // The cancel, ok and back paths all finish through this method, so finishActivity is
        // reported after super.finish().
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
