/*
 * Shows the string list passed in the launching intent as a single-choice popup list at the bottom
 * and returns the index of the tapped row. onCreate reads the list from the extras, binds the
 * views, hands the list to ChooseStringBottomPopupAdapter, limits the list height and then wires
 * up the clicks. Tapping a row sets RESULT_OK with the zero-based position in the "POSITION"
 * extra. Tapping cancel, tapping the gray overlay or pressing back closes the screen without
 * setting a result, so the caller gets RESULT_CANCELED. Each of these paths ends in finish() with
 * the transition animation turned off.
 */
package com.garnonia.caiku.widget.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.garnonia.caiku.common.util.DensityUtil;
import com.garnonia.caiku.widget.R;
import com.garnonia.caiku.widget.app.BaseFragmentActivity;
import com.garnonia.caiku.widget.ui.adapter.ChooseStringBottomPopupAdapter;
import com.garnonia.caiku.widget.view.list.OnRecyclerItemClickedListener;
import com.garnonia.caiku.widget.view.list.ResizeLinearLayoutManager;

import java.util.ArrayList;

/**
 * 从底部弹出的单选列表Activity
 */
@Instrumented
public class ChooseStringBottomPopupActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Key of the ArrayList<String> that the caller must put in the intent extras; if the list is
     * missing, onCreate throws.
     */
    public static final String KEY_DATAS = "KEY_DATAS";
    /**
     * item的高度(dp)
     */
    private static final int ITEM_HEIGHT = 47;
    /**
     * 最大显示行数
     */
    public static final int MAX_LINE = 4;

    private RecyclerView mRecyclerView;
    private ChooseStringBottomPopupAdapter mAdapter;
    private TextView mCancelTv;

    /**
     * Rows to show, read once in initParams; the adapter copies them into its own list, so later
     * changes to this list are not drawn.
     */
    private ArrayList<String> mDatas;

    /**
     * dialog外的浮层
     */
    private FrameLayout mFragmentDialogLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The start and end ActivityInfo calls enclose all of onCreate's setup, so any new setup
        // step belongs between them.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck_widget_activity_choose_string_bottom_popup);
        // initParams must run before initView, because setRecyclerAdapter and setDisplayMaxLine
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
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            // Having no extras at all is treated like a missing list, so the exception fails
            // onCreate.
            throw new IllegalArgumentException("Recv intent datas is null.");
        }

        mDatas = bundle.getStringArrayList(KEY_DATAS);
        if (null == mDatas) {
            throw new IllegalArgumentException("Recv intent datas is null.");
        }
    }

    private void findViewById() {
        mRecyclerView = (RecyclerView) findViewById(R.id.string_item_recyclerview);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mFragmentDialogLayout = (FrameLayout) findViewById(R.id.fragment_dialog_layout);
    }

    private void initView() {
        setRecyclerView();
        setRecyclerAdapter();
        setDisplayMaxLine();
    }

    private void setRecyclerView() {
        mRecyclerView.setLayoutManager(new ResizeLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
    }

    private void setRecyclerAdapter() {
        // The adapter gets the row height already converted to pixels, the same value that
        // setDisplayMaxLine multiplies.
        mAdapter = new ChooseStringBottomPopupAdapter(this, DensityUtil.dip2px(this, ITEM_HEIGHT));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mDatas);
    }

    public void setDisplayMaxLine() {
        // Lists with MAX_LINE or more items get a fixed height; shorter lists keep the height from
        // the layout. For example, 6 items at density 2 give 94 px rows and a 376 px list, and the
        // last two rows are reached by scrolling.
        if (MAX_LINE <= mDatas.size()) {
            // In the capped case the scrollbar stays visible instead of fading out.
            mRecyclerView.setScrollbarFadingEnabled(false);
            // Uses the same ITEM_HEIGHT conversion as the adapter's rows, so exactly MAX_LINE rows
            // fit in the capped height.
            int max_height = DensityUtil.dip2px(this, ITEM_HEIGHT) * MAX_LINE;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, max_height);
            mRecyclerView.setLayoutParams(params);
        }
    }

    private void addListeners() {
        mCancelTv.setOnClickListener(this);
        mFragmentDialogLayout.setOnClickListener(this);
        // Row taps are detected by a touch listener on the RecyclerView, not by click listeners on
        // each item view.
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickedListener(this) {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The caller reads the chosen zero-based row index from this int extra.
                intent.putExtra("POSITION", position);
                setResult(RESULT_OK, intent);
                finish();
                // Called right after finish() so that the popup closes without an exit animation.
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * 取消
     */
    private void cancel() {
        // No setResult is called, so the caller receives RESULT_CANCELED and no data.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 点击灰色区域取消
     */
    private void clickGrayCancel() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, this);
        int id = v.getId();
        // The cancel text and the gray overlay outside the list both close the popup in the same
        // way.
        if (id == R.id.cancel_tv) {
            cancel();
        } else if (id == R.id.fragment_dialog_layout) {
            clickGrayCancel();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, cancel() applies the same no-animation exit as the
        // other close paths.
        cancel();
    }

    @Override
    public void finish() {
        // Every close path (a row tap, cancel, the overlay or back) comes through here, so
        // finishActivity is reported once the activity is marked finishing.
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
