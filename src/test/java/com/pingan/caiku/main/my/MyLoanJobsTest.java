package com.pingan.caiku.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pingan.caiku.R;
import com.pingan.caiku.main.my.loan.LoanFragmentAdapter;
import com.pingan.caiku.main.my.loan.MyLoanActivity;
import com.pingan.caiku.main.my.loan.add.AddLoanActivity;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** My loans: the list per tab, recall, delete, save a draft, edit a draft, submit with an approval flow. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyLoanJobsTest extends MyTestBase {

    private MyLoanActivity openMyLoans() {
        MyLoanActivity.start(RuntimeEnvironment.getApplication(), 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyLoanActivity.class, intent).setup().get();
    }

    private RecyclerView list(MyLoanActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.loan_my_viewpage);
        return (RecyclerView) ((LoanFragmentAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv_loan_list);
    }

    private static void awaitRows(final RecyclerView rv, final int rows) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == rows + 1;
            }
        }, 5000);
        layout(rv);
    }

    /** Waits until the list shows a row with this status. */
    private static View rowWithStatus(final RecyclerView rv, final String status) {
        final View[] row = new View[1];
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(rv);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    TextView tv = (TextView) rv.getChildAt(i).findViewById(R.id.tv_status);
                    if (tv != null && status.equals(tv.getText().toString())) {
                        row[0] = rv.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        }, 5000);
        return row[0];
    }

    @Test
    public void ongoingLoanIsRecalledThenDeleted() {
        MyLoanActivity activity = openMyLoans();
        RecyclerView rv = list(activity, 0);
        awaitRows(rv, 2);
        rowWithStatus(rv, "待审批").findViewById(R.id.btn_recall).performClick();
        awaitToast("撤回成功!");
        awaitRows(rv, 2);
        rowWithStatus(rv, "已撤回").findViewById(R.id.btn_delete).performClick();
        awaitToast("删除成功!");
        awaitRows(rv, 1);
        for (JSONObject loan : BackendMy.my(backend, user).loans) {
            assertTrue(!"已撤回".equals(loan.getString("loanStatus")));
        }
    }

    @Test
    public void recallOfAnApprovedLoanIsRefusedByTheServer() {
        MyLoanActivity activity = openMyLoans();
        RecyclerView rv = list(activity, 0);
        awaitRows(rv, 2);
        for (JSONObject loan : BackendMy.my(backend, user).loans) {
            if ("待审批".equals(loan.getString("loanStatus"))) {
                loan.put("loanStatus", "审批中"); // an approver took it up meanwhile
            }
        }
        rowWithStatus(rv, "待审批").findViewById(R.id.btn_recall).performClick();
        awaitToast("借款单已进入审批，不能撤回");
    }

    @Test
    public void newLoanIsSavedAsDraft() {
        MyLoanActivity activity = openMyLoans();
        click(activity, R.id.btn_add_loan);
        AddLoanActivity add = startedActivity(activity, AddLoanActivity.class);
        ((EditText) add.findViewById(R.id.et_loan_amount)).setText("1500");
        ((EditText) add.findViewById(R.id.et_loan_reason)).setText("客户拜访差旅");
        click(add, R.id.btn_save_loan);
        awaitToast("保存成功");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(3, shadowOf(add).getResultIntent().getIntExtra(AddLoanActivity.RESULT_LOAN_TYPE, -1));
        JSONObject draft = BackendMy.my(backend, user).loans.get(0);
        assertEquals("草稿", draft.getString("loanStatus"));
        assertEquals("1500.00", draft.getString("loanAmount"));
    }

    @Test
    public void draftOpensFilledInAndIsSavedInPlace() {
        MyLoanActivity activity = openMyLoans();
        ((ViewPager) activity.findViewById(R.id.loan_my_viewpage)).setCurrentItem(3);
        TestSupport.idle();
        rowWithStatus(list(activity, 3), "草稿").findViewById(R.id.ll_item).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        AddLoanActivity add = Robolectric.buildActivity(AddLoanActivity.class, next.intent).setup().get();
        final EditText amount = (EditText) add.findViewById(R.id.et_loan_amount);
        TestSupport.idleUntil(() -> "600.00".equals(amount.getText().toString()), 5000);
        assertEquals("办公用品", ((EditText) add.findViewById(R.id.et_loan_reason)).getText().toString());
        int before = BackendMy.my(backend, user).loans.size();
        amount.setText("650");
        click(add, R.id.btn_save_loan);
        awaitToast("保存成功");
        assertEquals(before, BackendMy.my(backend, user).loans.size());
        String loanNo = next.intent.getStringExtra(AddLoanActivity.EXTRA_LOAN_ID);
        assertEquals("650.00", BackendMy.my(backend, user).loans.stream()
                .filter(l -> loanNo.equals(l.getString("loanNo"))).findFirst().get().getString("loanAmount"));
    }

    @Test
    public void loanIsSubmittedThroughTheChosenApprovalFlow() {
        AddLoanActivity.startForResult(Robolectric.setupActivity(Activity.class), 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddLoanActivity add = Robolectric.buildActivity(AddLoanActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_loan_amount)).setText("8000");
        ((EditText) add.findViewById(R.id.et_loan_reason)).setText("设备采购");
        click(add, R.id.btn_submit_loan);
        final Intent[] chooser = new Intent[1];
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent().getClassName().endsWith("ChooseStringCenterPopupActivity")) {
                    chooser[0] = next.intent;
                }
                return chooser[0] != null;
            }
        }, 5000);
        List<String> chains = chooser[0].getStringArrayListExtra("KEY_DATAS");
        assertEquals(1, chains.size()); // above 5000 only the director's flow applies
        ArrayList<Integer> chosen = new ArrayList<Integer>();
        chosen.add(0);
        shadowOf(add).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("KEY_POSITIONS", chosen));
        awaitToast("提交成功");
        JSONObject loan = BackendMy.my(backend, user).loans.get(0);
        assertEquals("待审批", loan.getString("loanStatus"));
        assertEquals("AF002", loan.getString("tapproveFlowDefineId"));
    }

    @Test
    public void zeroAmountIsRefusedByTheApp() {
        AddLoanActivity add = Robolectric.setupActivity(AddLoanActivity.class);
        int before = BackendMy.my(backend, user).loans.size();
        ((EditText) add.findViewById(R.id.et_loan_amount)).setText("0");
        ((EditText) add.findViewById(R.id.et_loan_reason)).setText("x");
        click(add, R.id.btn_save_loan);
        awaitToast("借款金额不能为0!");
        assertEquals(before, BackendMy.my(backend, user).loans.size());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
