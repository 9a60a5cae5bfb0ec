package com.pingan.caiku.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pingan.caiku.R;
import com.pingan.caiku.main.my.consume.start.ConsumeReceiptPurposeActivity;
import com.pingan.caiku.main.my.consume.start.ConsumeReceiptTypeActivity;
import com.pingan.caiku.main.my.consume.start.StartConsumeActivity;
import com.pingan.caiku.main.my.magicmirror.MagicMirrorActivity;
import com.pingan.caiku.main.my.magicmirror.company.bank.detail.MagicMirrorCompanyBankDetailActivity;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

/** A new / edited consumption record with its receipt type and purpose, and the magic mirror: personal report, company bank balance and detail. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConsumeAndMirrorJobsTest extends MyTestBase {

    private static void awaitText(final TextView view, final String text) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        }, 5000);
    }

    @Test
    public void newConsumptionRecordIsSaved() {
        List<JSONObject> records = BackendMy.my(backend, user).records;
        int before = records.size();
        JSONObject latest = records.get(before - 1); // a new record starts with the category used last
        StartConsumeActivity activity = Robolectric.setupActivity(StartConsumeActivity.class);
        awaitText((TextView) activity.findViewById(R.id.con_fare_type),
                latest.getString("expenseCategoryTypeName") + " — " + latest.getString("categoryInfoName"));
        click(activity, R.id.con_record_layout);
        awaitToast("费用金额不能为空!");
        ((EditText) activity.findViewById(R.id.conMoney_edit)).setText("88.8");
        click(activity, R.id.con_record_layout);
        awaitToast("保存成功!");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result", false));
        assertEquals(before + 1, records.size());
        assertEquals("88.80", records.get(records.size() - 1).getString("amount"));
        assertEquals(latest.getString("categoryInfoId"), records.get(records.size() - 1).getString("categoryInfoId"));
    }

    @Test
    public void consumptionRecordIsEdited() {
        JSONObject record = BackendMy.my(backend, user).records.get(1);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), StartConsumeActivity.class)
                .putExtra("orderId", record.getString("recordId"));
        StartConsumeActivity activity = Robolectric.buildActivity(StartConsumeActivity.class, edit).setup().get();
        EditText amount = (EditText) activity.findViewById(R.id.conMoney_edit);
        awaitText(amount, record.getString("amount"));
        amount.setText("520");
        click(activity, R.id.con_record_layout);
        awaitToast("保存成功!");
        assertEquals("520.00", record.getString("amount"));
    }

    /** Opens the picker the app started for a result, taps an option and hands its answer back. */
    private static void pick(Activity from, Class<? extends Activity> picker, int option) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        Activity activity = Robolectric.buildActivity(picker, next.intent).setup().get();
        click(activity, option);
        assertTrue(activity.isFinishing());
        shadowOf(from).receiveResult(next.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        TestSupport.idle();
    }

    @Test
    public void receiptTypeAndPurposeArePickedThenSummedUp() {
        StartConsumeActivity activity = Robolectric.setupActivity(StartConsumeActivity.class);
        click(activity, R.id.receipt_layout); // unfolds the pickers
        click(activity, R.id.receipt_type_layout);
        pick(activity, ConsumeReceiptTypeActivity.class, R.id.recept_type_order_tv);
        click(activity, R.id.con_use_layout);
        pick(activity, ConsumeReceiptPurposeActivity.class, R.id.recept_use_fixed_tv);
        assertEquals("增值税普通发票", ((TextView) activity.findViewById(R.id.receipt_type_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.receipt_layout).isShown());
        click(activity, R.id.receipt_layout); // folds them: the summary shows the choice
        assertEquals("增值税普通发票", ((TextView) activity.findViewById(R.id.con_special_tv)).getText().toString());
        assertEquals("固定资产、无形资产", ((TextView) activity.findViewById(R.id.con_receipt_use_tv)).getText().toString());
        assertTrue(activity.findViewById(R.id.con_special_tv).isShown());
    }

    @Test
    public void personalReportShowsThisMonthsTickets() {
        MagicMirrorActivity activity = Robolectric.setupActivity(MagicMirrorActivity.class);
        awaitText((TextView) activity.findViewById(R.id.tv_plane_value), "1200.0");
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_plane_count)).getText().toString());
    }

    @Test
    public void companyReimbursingBankBalanceAndDetail() {
        MagicMirrorActivity activity = Robolectric.setupActivity(MagicMirrorActivity.class);
        click(activity, R.id.tv_title_right);
        int yearCount = 0; // the enterprise's records of this year, over all its users
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
        for (com.pingan.caiku.stubs.CaikuBackend.User u : backend.users.values()) {
            if (user.entId.equals(u.entId)) {
                for (JSONObject r : BackendMy.my(backend, u).records) {
                    yearCount += r.getString("consumerDateStr").startsWith(year) ? 1 : 0;
                }
            }
        }
        awaitText((TextView) activity.findViewById(R.id.tv_year_count), activity.getString(R.string.magic_mirror_value_count_format, yearCount));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        TestSupport.idle();
        final RecyclerView banks = (RecyclerView) activity.findViewById(R.id.rv_bank);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.getAdapter() != null && banks.getAdapter().getItemCount() == 4; // total + 3 banks
            }
        }, 5000);
        layout(banks);
        assertTrue(((TextView) banks.getChildAt(0).findViewById(R.id.tv_value_count)).getText().toString().startsWith("1002200.50"));
        banks.getChildAt(0).findViewById(R.id.tv_detail).performClick();
        MagicMirrorCompanyBankDetailActivity detail = startedActivity(activity, MagicMirrorCompanyBankDetailActivity.class);
        final ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.list);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter() != null;
            }
        }, 5000);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }
}
