package com.pingan.caiku.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** The main tabs from MainActivity, after logging in the seeded user. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainTabsTest {
    private CaikuBackend backend;
    private MainActivity main;

    @Before
    public void setUp() {
        // ButterKnife's click debouncer is static: a click of an earlier test left it off (its re-enable was dropped)
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the local draft cache (DiskCache) lives on the external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = TestSupport.startBackendAndLogin();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private void selectTab(int position) {
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(position).select();
        TestSupport.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheServersCountersNoticeAndTrip() {
        TestSupport.idleUntil(() -> main.findViewById(R.id.attorney_layout).getVisibility() == View.VISIBLE, 10000);
        // seeded: 3 apply forms; 6 own reimbursements in progress (2 drafts, recalled, rejected, 2 approving)
        assertEquals("3", text(main, R.id.applicationDtoCount));
        assertEquals("6", text(main, R.id.expenseDtoCount));
        assertEquals("0", text(main, R.id.approveDtoCount));
        assertTrue(text(main, R.id.home_ads).contains("差旅报销标准"));
        assertEquals("东方航空MU5101", text(main, R.id.airWays));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_l2).getVisibility());

        // quick action: start a reimbursement (no local draft: straight to the steps)
        main.findViewById(R.id.apply_reimbursement_tv).performClick();
        assertEquals(StartReimbursementActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void messagesPageAndDelete() {
        selectTab(MainActivity.TAB_MESSAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final com.pingan.caiku.main.fragment.message.view.MessageRecyclerView list =
                (com.pingan.caiku.main.fragment.message.view.MessageRecyclerView) main.findViewById(R.id.recycle_view);
        // 13 seeded messages: a first page of 10 plus the footer, then the next page
        TestSupport.idleUntil(() -> count(list) == 11, 10000);
        list.mLoadMoreListener.loadingMore();
        TestSupport.idleUntil(() -> count(list) == 14, 10000);

        layout(list);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        String title = ((TextView) first.itemView.findViewById(R.id.tittle)).getText().toString();
        first.itemView.findViewById(R.id.item_sliding_delete).performClick();
        TestSupport.idleUntil(() -> count(list) == 13, 10000);

        // the server forgot it: a refresh brings 12
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
                .findFragmentByTag("消息")).onRefresh();
        TestSupport.idleUntil(() -> count(list) == 11, 10000);
        list.mLoadMoreListener.loadingMore();
        TestSupport.idleUntil(() -> count(list) == 13, 10000);
        assertTrue(title.length() > 0);

        // a refresh answered without data still lets a row be deleted
        backend.route("fcsRelease/queryReleaseList", r -> CaikuBackend.ok(null));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
                .findFragmentByTag("消息")).onRefresh();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("没有新的信息"), 10000);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sliding_delete).performClick();
        TestSupport.idleUntil(() -> count(list) == 12, 10000);
    }

    @Test
    public void reimbursementListSearchAndRecall() {
        selectTab(MainActivity.TAB_REIMBURSEMENT);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // header + a page of 10 + load-more footer
        TestSupport.idleUntil(() -> count(list) == 12, 10000);

        // the 4th newest is approving: recall it after confirming
        layout(list);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btn_recall).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // recalled, and the refreshed list shows it so
        TestSupport.idleUntil(() -> {
            layout(list);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(4);
            TextView status = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_status);
            return status != null && "已撤回".equals(status.getText().toString());
        }, 10000);
        assertEquals("撤回报销单成功！", ShadowToast.getTextOfLatestToast());
        // a short amount keeps the 14sp text (DataReimbursementBusiness.getConsumeRecordAmountTextSize)
        TextView amount = (TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_value);
        assertEquals(14 * main.getResources().getDisplayMetrics().scaledDensity, amount.getTextSize(), 0.01);

        // "unfinished": 2 drafts, the rejected one, the recalled one and now this one
        main.findViewById(R.id.tv_title_right).performClick();
        TestSupport.idleUntil(() -> count(list) == 6, 10000);

        // search with highlight
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_search).performClick();
        EditText search = (EditText) main.findViewById(R.id.et_search);
        search.setText("深圳");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        final RecyclerView results = (RecyclerView) main.findViewById(R.id.rv_search);
        TestSupport.idleUntil(() -> count(results) == 1 && backend.log.toString().contains("name=[深圳]"), 10000);
        TestSupport.idle();
        layout(results);
        TextView content = (TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
        assertEquals("深圳项目实施", content.getText().toString());
        android.text.Spanned spanned = (android.text.Spanned) content.getText();
        ForegroundColorSpan red = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xffe9152b, red.getForegroundColor());
        assertEquals(0, spanned.getSpanStart(red));
        assertEquals(2, spanned.getSpanEnd(red));

        // more search results, then cancel: loading more of the list asks the list's own next page
        ReimbursementFragment reimbursements = (ReimbursementFragment) main.getSupportFragmentManager().findFragmentByTag("报销");
        reimbursements.onLoadMore();
        TestSupport.idleUntil(() -> new ArrayList<String>(backend.log).stream().anyMatch(l -> l.contains("name=[深圳]") && l.contains("page=[1]")), 10000);
        main.findViewById(R.id.tv_cancel).performClick();
        final int sent = backend.log.size();
        reimbursements.onLoadMore();
        TestSupport.idleUntil(() -> new ArrayList<String>(backend.log).stream().skip(sent).anyMatch(l -> l.contains("getReimbursementListOrByName")), 10000);
        String more = new ArrayList<String>(backend.log).stream().skip(sent).filter(l -> l.contains("getReimbursementListOrByName")).findFirst().get();
        assertTrue(more, more.contains("page=[1]") && !more.contains("name="));
    }

    @Test
    public void startReimbursementInThreeStepsAndSubmit() {
        selectTab(MainActivity.TAB_REIMBURSEMENT);
        main.findViewById(R.id.btn_begin).performClick();
        TestSupport.idle();
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        StartReimbursementActivity steps = Robolectric.buildActivity(StartReimbursementActivity.class, start.intent).setup().get();

        // step 1: defaults (payee = me, first department, default type), then the reason
        TestSupport.idleUntil(() -> text(steps, R.id.tv_type).length() > 0, 10000);
        assertEquals("差旅报销", text(steps, R.id.tv_type));
        ((EditText) steps.findViewById(R.id.reimbursement_reason_edit)).setText("北京客户拜访");
        steps.findViewById(R.id.btn_next).performClick();
        TestSupport.idle();

        // step 2: pick the two past hotel stays (860 + 720)
        final RecyclerView records = (RecyclerView) steps.findViewById(R.id.recycler);
        TestSupport.idleUntil(() -> count(records) > 0, 10000);
        layout(records);
        int picked = 0;
        for (int i = 0; i < count(records); i++) {
            RecyclerView.ViewHolder holder = records.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.getId() == R.id.hotel_top_layout) {
                holder.itemView.performClick();
                picked++;
            }
        }
        assertEquals(2, picked);

        // back to step 1 and on again while the records can't be loaded, then back: the picked ones stay in the draft
        steps.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Config.Url.setBaseUrl("http://127.0.0.1:1/");
        steps.findViewById(R.id.btn_next).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("查询消费记录失败!"), 10000);
        steps.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, DataReimbursementBusiness.getSubmitReimbursementBean().getComsumeRecords().size());
        Config.Url.setBaseUrl(backend.baseUrl());
        steps.findViewById(R.id.btn_next).performClick();
        TestSupport.idleUntil(() -> count((RecyclerView) steps.findViewById(R.id.recycler)) > 0, 10000);
        steps.findViewById(R.id.step_next_button).performClick();
        TestSupport.idle();

        // step 3: submit → approval chains → choose the first → submitted
        TestSupport.idleUntil(() -> steps.findViewById(R.id.submit_reimbursement_button) != null, 10000);
        steps.findViewById(R.id.submit_reimbursement_button).performClick();
        final ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        TestSupport.idleUntil(() -> (chooser[0] = shadowOf(steps).getNextStartedActivityForResult()) != null, 10000);
        ArrayList<String> chains = chooser[0].intent.getStringArrayListExtra("KEY_DATAS");
        assertEquals(1, chains.size());
        ArrayList<Integer> positions = new ArrayList<Integer>();
        positions.add(0);
        shadowOf(steps).receiveResult(chooser[0].intent, Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("KEY_POSITIONS", positions));
        TestSupport.idleUntil(steps::isFinishing, 10000);
        assertEquals("发起报销成功", ShadowToast.getTextOfLatestToast());

        // back on the main screen: the list shows it first, approving
        Intent result = shadowOf(steps).getResultIntent();
        assertEquals(1, result.getIntExtra("TAB", 0));
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_OK, result);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> {
            layout(list);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
            TextView content = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_content);
            return content != null && "北京客户拜访".equals(content.getText().toString());
        }, 10000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("审批中", ((TextView) row.itemView.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("1,580.00", ((TextView) row.itemView.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void aReopenedDraftChoosesOnlyItsOwnOrders() {
        // an own record whose id is the start of the seeded draft's hotel order H145
        BackendMy.my(backend, backend.users.get(TestSupport.PHONE)).records.get(0).put("recordId", "H14");
        selectTab(MainActivity.TAB_REIMBURSEMENT);
        main.findViewById(R.id.tv_title_right).performClick();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> count(list) == 5, 10000);
        layout(list);
        for (int i = 1; i < count(list); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if ("武汉出差".equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())) {
                row.findViewById(R.id.ll_item).performClick();
            }
        }
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        StartReimbursementActivity steps = Robolectric.buildActivity(StartReimbursementActivity.class, edit.intent).setup().get();
        TestSupport.idleUntil(() -> text(steps, R.id.tv_type).length() > 0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("武汉出差", text(steps, R.id.reimbursement_reason_edit));
        // the seeded draft has no department yet: choose one
        steps.findViewById(R.id.tv_dept).performClick();
        shadowOf(steps).receiveResult(shadowOf(steps).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_DEPT_ID", "D01").putExtra("RESULT_DEPT_NAME", "财务部"));
        TestSupport.idle();
        steps.findViewById(R.id.btn_next).performClick();
        TestSupport.idle();
        final RecyclerView records = (RecyclerView) steps.findViewById(R.id.recycler);
        TestSupport.idleUntil(() -> count(records) > 0, 10000);
        Map<String, ConsumeBean> chosen = DataReimbursementBusiness.getSubmitReimbursementBean().getComsumeRecords();
        assertEquals(1, chosen.size());
        assertEquals("H145", chosen.values().iterator().next().getOrderId());
    }

    @Test
    public void leavingWithChangesSavesAServerDraft() {
        selectTab(MainActivity.TAB_REIMBURSEMENT);
        main.findViewById(R.id.btn_begin).performClick();
        TestSupport.idle();
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        StartReimbursementActivity steps = Robolectric.buildActivity(StartReimbursementActivity.class, start.intent).setup().get();
        TestSupport.idleUntil(() -> text(steps, R.id.tv_type).length() > 0, 10000);
        ((EditText) steps.findViewById(R.id.reimbursement_reason_edit)).setText("上海会议场地");

        // back: "save the changes?" → yes → server draft, back to the unfinished list
        steps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.reimbursement_dialog_ok_btn).performClick();
        TestSupport.idleUntil(steps::isFinishing, 10000);
        Intent result = shadowOf(steps).getResultIntent();
        assertEquals(3, result.getIntExtra("TAB", 0));
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_OK, result);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> {
            layout(list);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
            TextView content = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_content);
            return content != null && "上海会议场地".equals(content.getText().toString());
        }, 10000);
        assertEquals("草稿", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_status)).getText().toString());
        // drafts, recalled and rejected ones: 4 seeded + this one
        assertEquals(6, count(list));
    }

    @Test
    public void myTabShowsTheUserAndTheReceivablesTheServerGrants() {
        // the access check answers (the seeded user may confirm receipts): the home tab is rebuilt for it
        TestSupport.idleUntil(() -> "收款确认".equals(text(main, R.id.tv_plane)), 10000);
        selectTab(MainActivity.TAB_MY);
        assertEquals(backend.users.get(TestSupport.PHONE).userName, text(main, R.id.tv_name));
        assertTrue(text(main, R.id.tv_company_name).length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_receivables_ll).getVisibility());
        // the toolbar's right button is the tab's own (settings icon here)
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_right).getVisibility());
    }
}
