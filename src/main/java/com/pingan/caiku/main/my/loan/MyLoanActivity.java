/*
 * Shows the user's loans as four tabbed pages, one LoanItemFragment per type index 0 to 3, in a
 * ViewPager linked to a TabLayout. start passes an optional page index in the intent; onCreate
 * builds the pages in initView and then lets showFragment choose the first page. Selecting a page,
 * or coming back from a child screen with RESULT_OK and a RESULT_LOAN_TYPE index, refreshes the
 * fragment at the current position. That relies on the fragments list and the pager positions
 * being in the same order. Lifecycle callbacks also report to ActivityInfo tracing.
 */
package com.pingan.caiku.main.my.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.main.my.loan.add.AddLoanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的借款
 */
@Instrumented
public class MyLoanActivity extends BaseActivity {
    /**
     * Means no page index was given; it is also the default read from the intent, which
     * showFragment maps to page 0.
     */
    public static final int NONE = -1;
    private List<Fragment> fragments;
    private List<String> tabNames;
    private static final String PAGE_TYPE_INDEX = "PAGE_TYPE_INDEX";

    /**
     * Request code for adding a loan; onActivityResult also accepts 0 to 3 as request codes.
     */
    private static final int REQUEST_ADD_LOAN = 100;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.common_toolbar)
    Toolbar toolbar;
    @Bind(R.id.loan_tabllayout)
    TabLayout loan_tablayout;
    @Bind(R.id.loan_my_viewpage)
    LoanMyViewPage loan_my_viewpage;
    private LoanFragmentAdapter loanFragmentAdapter;

    /**
     * 启动我的借款界面
     *
     * @param context   上下文
     * @param typeIndex 要显示的页面索引
     */
    public static void start(Context context, int typeIndex) {
        Intent intent = new Intent(context, MyLoanActivity.class);
        intent.putExtra(PAGE_TYPE_INDEX, typeIndex);
        context.startActivity(intent);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_loan);
        // initView must run first, because showFragment sets the pager's current item and needs
        // the adapter already attached.
        initView();
        showFragment();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * 显示对应fragment
     */
    private void showFragment() {
        final Intent intent = getIntent();
        if (intent != null) {
            final int pageTypeIndex = intent.getIntExtra(PAGE_TYPE_INDEX, NONE);
            // Example: start(context, 2) stores 2, so the pager moves to page 2 after 20 ms; with
            // no extra the value is NONE (-1) and page 0 is shown at once.
            if (pageTypeIndex < 0) {
                //显示默认接钱
                dispalyWhichFragment(0);
            } else {
                //延迟20ms显示Fragment
                Handler handler = new Handler();
                // The Handler is created on the main thread in onCreate, so the page switch runs
                // there after onCreate has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispalyWhichFragment(pageTypeIndex);
                    }
                }, 20);
            }
        } else {
            //显示默认接钱
            dispalyWhichFragment(0);
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        //设置标题
        tvTitle.setText("我的借款");
        //添加分类标签
        fragments = new ArrayList<>();
        tabNames = new ArrayList<>();
        tabNames.add("进行中");
        tabNames.add("核销中");
        tabNames.add("已完成");
        tabNames.add("草稿箱");
        //添加fragment界面
        fragments.add(LoanItemFragment.getInstance(0));
        fragments.add(LoanItemFragment.getInstance(1));
        fragments.add(LoanItemFragment.getInstance(2));
        fragments.add(LoanItemFragment.getInstance(3));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        loanFragmentAdapter = new LoanFragmentAdapter(supportFragmentManager, fragments, tabNames);
        loan_my_viewpage.setAdapter(loanFragmentAdapter);
        loan_my_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CrashTrail.getInstance().onPageSelectedEnter(position, MyLoanActivity.class);
                //刷新当前页
                Fragment fragment = fragments.get(loan_my_viewpage.getCurrentItem());
                ((LoanItemFragment) fragment).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With four pages, a limit of 3 keeps every page inside the retained range from any
        // selected page, so no page is torn down when switching tabs.
        loan_my_viewpage.setOffscreenPageLimit(3);
        // The tabs come from the pager's adapter, which was given tabNames.
        loan_tablayout.setupWithViewPager(loan_my_viewpage);
    }


    /**
     * 显示哪个fragment
     *
     * @param pageTypeIndex 页面索引，NONE时不切换
     */
    public void dispalyWhichFragment(int pageTypeIndex) {
        // Only NONE is skipped; both callers turn other negative values into page 0 or an early
        // return before calling.
        if (pageTypeIndex != NONE) {
            loan_my_viewpage.setCurrentItem(pageTypeIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, or one with another request code, changes nothing here
        // but still reaches super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                case REQUEST_ADD_LOAN:
                    showSpecifyFragment(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 跳转指定类型借款列表
     *
     * @param data 返回的数据
     * @return 未指定类型时返回true
     */
    private boolean showSpecifyFragment(Intent data) {
        // A missing extra gives -1, so the method returns true and leaves the page alone. Example:
        // RESULT_LOAN_TYPE 3 moves to page 3 and refreshes it.
        int index = data.getIntExtra("RESULT_LOAN_TYPE", -1);
        if (index < 0) {
            return true;
        } else {
            dispalyWhichFragment(index);
            // This refresh runs whether or not the page changed, so going back to a page that is
            // already shown still reloads it.
            Fragment fragment = fragments.get(loan_my_viewpage.getCurrentItem());
            ((LoanItemFragment)fragment).onRefresh();
            return false;
        }
    }

    @OnClick(R.id.btn_left)
    public void onTitleBarLeftButtonClick() {
        onBackPressed();
    }

    @OnClick(R.id.btn_add_loan)
    public void addLoan() {
        // The request code brings the result back through onActivityResult, where its
        // RESULT_LOAN_TYPE extra selects the page.
        AddLoanActivity.startForResult(this, REQUEST_ADD_LOAN);
    }

    /**
     * The tracing calls wrap the lifecycle callbacks. Finish and stop are reported after super,
     * pause before it, and resume and start on both sides of it.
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
