package com.pingan.caiku;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.base.BaseMainFragment;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.main.fragment.MainFragment;
import com.pingan.caiku.main.fragment.MessageFragment;
import com.pingan.caiku.main.fragment.MyFragment;
import com.pingan.caiku.main.fragment.ReimbursementFragment;
import com.pingan.caiku.main.fragment.message.MessageBean;
import com.pingan.caiku.main.fragment.message.MessageQueryContact;
import com.pingan.caiku.main.fragment.message.MessageQueryModel;
import com.pingan.caiku.main.fragment.message.MessageQueryPresenter;
import com.pingan.caiku.main.fragment.reimbursement.Type;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.my.access.CheckReceiverableAccessContract;
import com.pingan.caiku.main.my.access.CheckReceiverableAccessPresenter;
import com.pingan.caiku.main.my.access.MsgAccessRelateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 主界面: 首页 / 报销 / 消息 / 我的 四个标签页; 标题栏右侧按钮交给当前标签页处理
 */
public class MainActivity extends BaseActivity implements MainFragment.GoToDetailFragment,
        MessageFragment.HideMarkListener, CheckReceiverableAccessContract.View, MessageQueryContact.View {

    public static final int TAB_HOME = 0;
    public static final int TAB_REIMBURSEMENT = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MY = 3;
    /** ReimbursementRestoreDialogHelper 以此请求码启动发起报销 */
    private static final int REQ_START_REIMBURSEMENT = 1;
    private static final String[] TAB_TITLES = {"首页", "报销", "消息", "我的"};
    private static final int[] TITLE_SEGMENT_IDS = {R.id.tv_title_left, R.id.tv_title_middle, R.id.tv_title_right};

    TabLayout tabLayout;
    Toolbar toolbar;
    ImageButton toolbarBtnRight;
    CoordinatorLayout common_coordinator_layout;

    private final BaseMainFragment[] fragments = new BaseMainFragment[TAB_TITLES.length];
    private int currentTab = -1;
    /** 是否有收款确认权限(简朗用户) */
    private boolean hasReceiverableAccess;
    private View messageMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_title_left).setSelected(true);
        for (int id : TITLE_SEGMENT_IDS) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleSegmentClick(v.getId());
                }
            });
        }
        for (int i = 0; i < TAB_TITLES.length; i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_main_tab, tabLayout, false);
            ((TextView) tabView.findViewById(R.id.tv_tab_title)).setText(TAB_TITLES[i]);
            if (i == TAB_MESSAGE) {
                messageMark = tabView.findViewById(R.id.iv_tab_mark);
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        selectTab(TAB_HOME);
        new CheckReceiverableAccessPresenter(this).checkReceiverableAccess();
        new MessageQueryPresenter(new MessageQueryModel(), this).queryMsgInformation(0, 10, "0", 0);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return toolbar;
    }

    /** 主界面的标题栏是各标签页自己的(首页折叠标题栏), 不套用通用标题栏模板 */
    @Override
    protected boolean needCheckToolbar() {
        return false;
    }

    public void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab.isSelected()) {
            showTab(position);
        } else {
            tab.select();
        }
    }

    private void showTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentTab >= 0 && currentTab != position && fragments[currentTab] != null) {
            ft.hide(fragments[currentTab]);
        }
        if (fragments[position] == null) {
            fragments[position] = createFragment(position);
            ft.add(R.id.main_content, fragments[position], TAB_TITLES[position]);
        } else {
            ft.show(fragments[position]);
        }
        ft.commitNowAllowingStateLoss();
        currentTab = position;
        updateToolbar();
        if (position == TAB_MESSAGE) {
            hideMark();
        }
    }

    private BaseMainFragment createFragment(int position) {
        Bundle args = new Bundle();
        switch (position) {
            case TAB_HOME:
                MainFragment home = new MainFragment();
                args.putBoolean(MainFragment.ARGUMENT, hasReceiverableAccess);
                home.setArguments(args);
                return home;
            case TAB_REIMBURSEMENT:
                return ReimbursementFragment.getInstance(Type.ALL);
            case TAB_MESSAGE:
                return new MessageFragment();
            default:
                MyFragment my = new MyFragment();
                args.putBoolean(MyFragment.ARGUMENT, hasReceiverableAccess);
                my.setArguments(args);
                return my;
        }
    }

    /** 首页有自己的折叠标题栏, 其余标签页显示主标题栏; 报销页显示分段标题 */
    private void updateToolbar() {
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.main_appbar_layout);
        appBar.setVisibility(currentTab == TAB_HOME ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_main_title)).setText(TAB_TITLES[currentTab]);
        findViewById(R.id.tv_main_title).setVisibility(currentTab == TAB_REIMBURSEMENT ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_title_segment).setVisibility(currentTab == TAB_REIMBURSEMENT ? View.VISIBLE : View.GONE);
        int drawable = fragments[currentTab].getToolbarRightButtonDrawable();
        if (drawable == 0) {
            toolbarBtnRight.setVisibility(View.GONE);
        } else {
            toolbarBtnRight.setImageResource(drawable);
            toolbarBtnRight.setVisibility(View.VISIBLE);
        }
    }

    void onTitleBarRightButtonClick() {
        if (currentTab >= 0 && fragments[currentTab] != null) {
            fragments[currentTab].onToolbarRightButtonClickListener();
        }
    }

    private void onTitleSegmentClick(int viewId) {
        for (int id : TITLE_SEGMENT_IDS) {
            findViewById(id).setSelected(id == viewId);
        }
        if (fragments[TAB_REIMBURSEMENT] != null) {
            fragments[TAB_REIMBURSEMENT].onButtonClick(viewId);
        }
    }

    @Override
    public void goToDetailFragment(int position, String id) {
        switch (position) {
            case 2:// 我的报销
                selectTab(TAB_REIMBURSEMENT);
                onTitleSegmentClick(R.id.tv_title_left);
                break;
            case 3:// 我的申请
                CaiKuApplicationLike.removeAll();
                CommonWebActivity.start(this, "我的申请", "apply/myApply.html", "{isNew:1}");
                break;
            case 4:// 我的审批: 与"我的"页相同, 先验证口令
                selectTab(TAB_MY);
                ((MyFragment) fragments[TAB_MY]).onExaminationClick();
                break;
            case 5:// 更多行程
                CaiKuApplicationLike.removeAll();
                CommonWebActivity.start(this, "我的消费记录", "consume/myConsume.html", "{isNew:1}");
                break;
            case 6:// 机票行程
                CaiKuApplicationLike.removeAll();
                CommonWebActivity.start(this, "我的消费记录", "consume/myConsume.html",
                        "{isNew:1,orderType:\"T\",orderId:\"" + id + "\"}");
                break;
            case 7:// 酒店行程
                CaiKuApplicationLike.removeAll();
                CommonWebActivity.start(this, "我的消费记录", "consume/myConsume.html",
                        "{isNew:1,orderType:\"H\",orderId:\"" + id + "\"}");
                break;
            default:// 用车
                toast("该功能尚未开通");
                break;
        }
    }

    @Override
    public void hideMark() {
        if (messageMark != null) {
            messageMark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryMsgInfoSuccess(MessageBean msg, int type) {
        boolean unread = false;
        for (int i = 0; msg != null && msg.getList() != null && i < msg.getList().size(); i++) {
            String useObject = msg.getList().get(i).getUseObject();
            unread |= useObject == null || useObject.isEmpty();
        }
        if (messageMark != null && currentTab != TAB_MESSAGE) {
            messageMark.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onQueryMsgInfoFailed(String errMsg, int type) {
        log().w("查询未读消息失败: " + errMsg);
    }

    @Override
    public void onCheckAccessSuccess() {
        onReceiverableAccess(true);
    }

    @Override
    public void onCheckAccssFailed() {
        onReceiverableAccess(false);
    }

    /** 收款确认权限: 通知"我的"页; 首页已按旧权限创建时重建首页 */
    private void onReceiverableAccess(boolean hasAccess) {
        if (hasAccess == hasReceiverableAccess) {
            return;
        }
        hasReceiverableAccess = hasAccess;
        EventBus.getDefault().post(new MsgAccessRelateEvent(hasAccess));
        if (fragments[TAB_HOME] != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().remove(fragments[TAB_HOME]).commitNowAllowingStateLoss();
            fragments[TAB_HOME] = null;
            if (currentTab == TAB_HOME) {
                currentTab = -1;
                showTab(TAB_HOME);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_START_REIMBURSEMENT && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra(StartReimbursementActivity.EDIT_REIMBURSEMENT_RESULT_KEY, false)) {
            // 1: 提交后看全部报销单; 3: 保存草稿后看未完成的报销单
            int tab = data.getIntExtra(StartReimbursementActivity.TAB_INDEX_OF_JUMP_REIMBURSEMENT, 1);
            selectTab(TAB_REIMBURSEMENT);
            onTitleSegmentClick(tab == 3 ? R.id.tv_title_right : R.id.tv_title_left);
        }
    }
}
