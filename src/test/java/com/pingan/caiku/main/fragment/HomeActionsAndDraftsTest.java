package com.pingan.caiku.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.ChooseImageActivity;
import com.pingan.caiku.common.util.UserUtil;
import com.pingan.caiku.common.yiqibao.YiQianBaoUtil;
import com.pingan.caiku.main.fragment.home.notice.NoticeDetailActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.StartReimbursementActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;
import com.pingan.caiku.main.fragment.reimbursement.start.data.ReimbursementCacheManager;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.HHRelatedApplyFormActivity;
import com.pingan.caiku.main.my.consume.start.StartConsumeActivity;
import com.pingan.caiku.main.my.loan.add.AddLoanActivity;
import com.pingan.caiku.main.my.userinfo.change.id.ChangeIdActivity;
import com.pingan.caiku.main.wanlitong.view.WanLiTongWebViewActivity;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * From the app's start (launch, auto-login): home quick actions, the wallet's ID bind and approval number, local
 * drafts, related apply forms and attachments; rules: required reason, amount total, draft
 * restore, a server refusal.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeActionsAndDraftsTest {
    private CaikuBackend backend;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a new process: no reimbursement in progress, the draft cache opened afresh
        DataReimbursementBusiness.setSubmitReimbursementBean(null);
        ReflectionHelpers.setStaticField(ReimbursementCacheManager.class, "mInstance", null);
        backend = TestSupport.startBackendAndLogin();
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    /** Launches the app (the stored user logs in by itself) and waits for the home dashboard. */
    private MainActivity launchHome() {
        MainActivity main = (MainActivity) TestSupport.launch();
        TestSupport.idleUntil(() -> main.findViewById(R.id.attorney_layout).getVisibility() == View.VISIBLE, 10000);
        return main;
    }

    private static Intent tap(Activity activity, int id) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
        TestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** A tap on a row of a list that listens with OnRecyclerItemClickedListener. */
    private static void touch(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeQuickActionsOpenTheirScreens() {
        MainActivity main = launchHome();
        TestSupport.idleUntil(() -> "收款确认".equals(((TextView) main.findViewById(R.id.tv_plane)).getText().toString()), 10000);
        assertEquals("apply/applyNew.html", tap(main, R.id.tv_begin_apply).getStringExtra("url"));
        assertEquals(AddLoanActivity.class.getName(), tap(main, R.id.apply_loan_tv).getComponent().getClassName());
        Intent note = tap(main, R.id.take_note_tv);
        assertEquals(StartConsumeActivity.class.getName(), note.getComponent().getClassName());
        assertTrue(note.getBooleanExtra("FROMHOME", false));
        assertEquals(null, tap(main, R.id.use_car_tv));
        assertEquals("该功能尚未开通", ShadowToast.getTextOfLatestToast());
        Intent notice = tap(main, R.id.notice_tv);
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("detail_title").contains("差旅报销标准"));
        // the server grants receipts confirmation: plane and hotel open those H5 lists
        assertEquals("remit/orderList.html", tap(main, R.id.tv_plane).getStringExtra("url"));
        assertEquals("remit/orderListKeep.html", tap(main, R.id.tv_hotel).getStringExtra("url"));
        // counters and trips
        assertEquals("apply/myApply.html", tap(main, R.id.applicationDtoCount).getStringExtra("url"));
        Intent flight = tap(main, R.id.home_l1);
        assertTrue(flight.getStringExtra("json").contains("orderType:\"T\""));
        tap(main, R.id.expenseDtoCount);
        assertTrue(main.findViewById(R.id.ll_title_segment).getVisibility() == View.VISIBLE);
    }

    @Test
    public void walletUserBindsTheIdCardAndGetsTheApprovalNumberBack() {
        BackendMy.my(backend, backend.users.get(TestSupport.PHONE)).remitAccess = false;
        MainActivity main = launchHome();
        // hotel: the WanLiTong address from the server
        final Intent[] hotel = new Intent[1];
        main.findViewById(R.id.tv_hotel).performClick();
        TestSupport.idleUntil(() -> (hotel[0] = shadowOf(main).getNextStartedActivity()) != null, 10000);
        assertEquals(WanLiTongWebViewActivity.class.getName(), hotel[0].getComponent().getClassName());

        // plane: no ID card yet → bind dialog → change-ID screen
        tap(main, R.id.tv_plane);
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_id_dialog_ok_btn).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChangeIdActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals("Y", bind.intent.getStringExtra("yiqianbaoAcc"));
        shadowOf(main).receiveResult(bind.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "110101199001010018").putExtra("idType", "01"));
        assertEquals("110101199001010018", UserManager.getInstance().getUserInfo().getIdentityNumber());
        assertEquals("110101199001010018", new UserUtil(main).getUserInfo().getIdentityNumber());

        // the H5 apply page hands an approval number back: it reaches the plugin's waiting callback
        YiQianBaoUtil wallet = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("首页"), "mYiQianBaoUtil");
        final String[] answer = new String[1];
        wallet.queryInfo = "{\"orderNo\":\"T20170001\"}";
        wallet.mApprovalCallback = param -> answer[0] = param;
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("apply_order").putExtra("applyform", "SQ20170002"));
        TestSupport.idle();
        JSONObject sent = JSON.parseObject(answer[0]);
        assertEquals("A", sent.getString("dest"));
        assertEquals("SQ20170002", sent.getJSONObject("approvalInfo").getString("approvalNo"));
        assertEquals("T20170001", JSON.parseObject(sent.getString("queryInfo")).getString("orderNo"));
        assertEquals(null, wallet.mApprovalCallback);
    }

    @Test
    public void aFailedServerSaveKeepsALocalDraftTheNextStartRestores() {
        MainActivity main = launchHome();
        tap(main, R.id.apply_reimbursement_tv);
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        StartReimbursementActivity steps = Robolectric.buildActivity(StartReimbursementActivity.class, start.intent).setup().get();
        TestSupport.idleUntil(() -> ((TextView) steps.findViewById(R.id.tv_type)).length() > 0, 10000);
        // a reason is required before step 2
        tap(steps, R.id.btn_next);
        assertEquals("请输入报销事由!", ShadowToast.getTextOfLatestToast());
        ((EditText) steps.findViewById(R.id.reimbursement_reason_edit)).setText("广州展会布展");

        // the server can't be reached (nothing listens there): back → save → kept locally
        Config.Url.setBaseUrl("http://127.0.0.1:1/");
        steps.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.reimbursement_dialog_ok_btn).performClick();
        TestSupport.idleUntil(() -> {
            idleFor(100);
            return steps.isFinishing();
        }, 10000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("保存本地草稿"));

        // the next start offers the local draft; restoring brings the reason back
        tap(main, R.id.apply_reimbursement_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.reimbursement_dialog_ok_btn).performClick();
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        StartReimbursementActivity restored = Robolectric.buildActivity(StartReimbursementActivity.class, again.intent).setup().get();
        TestSupport.idleUntil(() -> {
            idleFor(100);
            return "广州展会布展".equals(((EditText) restored.findViewById(R.id.reimbursement_reason_edit)).getText().toString());
        }, 10000);
    }

    @Test
    public void step3LinksTwoApplyFormsAndSubmitsThem() {
        MainActivity main = launchHome();
        tap(main, R.id.apply_reimbursement_tv);
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        StartReimbursementActivity steps = Robolectric.buildActivity(StartReimbursementActivity.class, start.intent).setup().get();
        TestSupport.idleUntil(() -> ((TextView) steps.findViewById(R.id.tv_type)).length() > 0, 10000);
        ((EditText) steps.findViewById(R.id.reimbursement_reason_edit)).setText("北京深圳两地出差");
        tap(steps, R.id.btn_next);
        TestSupport.idle();
        final RecyclerView records = (RecyclerView) steps.findViewById(R.id.recycler);
        TestSupport.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0, 10000);
        layout(records);
        for (int i = 0; i < records.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = records.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.getId() == R.id.hotel_top_layout) {
                holder.itemView.performClick();
            }
        }
        tap(steps, R.id.step_next_button);
        TestSupport.idleUntil(() -> steps.findViewById(R.id.submit_reimbursement_button) != null, 10000);
        // the total of the two hotel stays (860 + 720)
        TestSupport.idleUntil(() -> ((TextView) steps.findViewById(R.id.amount_money_tv)).getText().toString().contains("1,580.00"), 10000);

        // related apply forms: both travel applications
        tap(steps, R.id.related_apply_form_tv);
        ShadowActivity.IntentForResult pick = shadowOf(steps).getNextStartedActivityForResult();
        HHRelatedApplyFormActivity forms = Robolectric.buildActivity(HHRelatedApplyFormActivity.class, pick.intent).setup().get();
        final RecyclerView list = (RecyclerView) forms.findViewById(R.id.form_recyclerview);
        TestSupport.idleUntil(() -> {
            idleFor(20);   // a layout frame
            return list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null;
        }, 10000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        touch(list, first);
        touch(list, second);
        assertEquals("已选择2个申请单", ((TextView) forms.findViewById(R.id.selected_form_count_tv)).getText().toString());
        tap(forms, R.id.ok_button);
        shadowOf(steps).receiveResult(pick.intent, shadowOf(forms).getResultCode(), shadowOf(forms).getResultIntent());
        TestSupport.idle();
        String shown = ((TextView) steps.findViewById(R.id.related_apply_form_tv)).getText().toString();
        assertTrue(shown, shown.contains("北京客户拜访出差申请") && shown.contains("深圳项目实施出差申请"));

        // attachments: the add button opens the choose screen; its two uploaded ids come back (upload: ImageJobsTest)
        final RecyclerView images = (RecyclerView) steps.findViewById(R.id.rv_img);
        layout(images);
        ((android.view.ViewGroup) images.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(steps).getNextStartedActivityForResult();
        assertEquals(ChooseImageActivity.class.getName(), choose.intent.getComponent().getClassName());
        shadowOf(steps).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("data", new String[]{"IMG7", "IMG8"}));
        assertEquals(3, images.getAdapter().getItemCount());   // two images and the add button

        tap(steps, R.id.submit_reimbursement_button);
        TestSupport.idleUntil(() -> backend.log.toString().matches(
                "(?s).*appSubmitOne.*(applicationNos=\\[SQ\\w+,SQ\\w+\\].*fileIds=\\[IMG7,IMG8\\]|fileIds=\\[IMG7,IMG8\\].*applicationNos=\\[SQ\\w+,SQ\\w+\\]).*"), 10000);
    }

    @Test
    public void step3CapsTheLoanAmountAtAFractionalSpend() {
        BackendMy.my(backend, backend.users.get(TestSupport.PHONE)).records.get(0).put("amount", "1580.10");
        MainActivity main = launchHome();
        tap(main, R.id.apply_reimbursement_tv);
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        StartReimbursementActivity steps = Robolectric.buildActivity(StartReimbursementActivity.class, start.intent).setup().get();
        TestSupport.idleUntil(() -> ((TextView) steps.findViewById(R.id.tv_type)).length() > 0, 10000);
        ((EditText) steps.findViewById(R.id.reimbursement_reason_edit)).setText("上海北京往返机票");
        tap(steps, R.id.btn_next);
        final RecyclerView records = (RecyclerView) steps.findViewById(R.id.recycler);
        TestSupport.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0, 10000);
        layout(records);
        for (int i = 0; i < records.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = records.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.getId() == R.id.ra_container
                    && "1,580.10".equals(((TextView) holder.itemView.findViewById(R.id.amount_tv)).getText().toString())) {
                holder.itemView.performClick();
            }
        }
        tap(steps, R.id.step_next_button);
        TestSupport.idleUntil(() -> steps.findViewById(R.id.amount_money_tv) != null
                && ((TextView) steps.findViewById(R.id.amount_money_tv)).getText().toString().contains("1,580.10"), 10000);
        // a loan amount above the spend is capped at the spend
        EditText loan = (EditText) steps.findViewById(R.id.loan_bill_form_et);
        loan.setText("2000");
        assertEquals("1580.1", loan.getText().toString());
    }

    @Test
    public void aSecondRecallIsRefusedThenTheRecalledOneIsDeleted() {
        MainActivity main = launchHome();
        main.selectTab(MainActivity.TAB_REIMBURSEMENT);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12, 10000);
        layout(list);
        // a double tap: both confirmed before the first answer came back (the 4th newest is approving)
        View recall = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btn_recall);
        for (int i = 0; i < 2; i++) {
            recall.performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestSupport.idleUntil(() -> ShadowToast.showedToast("撤回报销单成功！")
                && ShadowToast.showedToast("只有审批中的报销单可以撤回"), 10000);

        // recalled now: it can be deleted, and the refreshed list no longer has it
        TestSupport.idleUntil(() -> "已撤回".equals(rowText(list, 4, R.id.tv_status)), 10000);
        final String gone = rowText(list, 4, R.id.tv_content);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.btn_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("删除报销单成功！") && !gone.equals(rowText(list, 4, R.id.tv_content)), 10000);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        layout(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
