package com.pingan.caiku.common.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.caiku.R;
import com.pingan.caiku.common.kit.cityselector.CitySelectorActivity;
import com.pingan.caiku.common.kit.costtype.CostTypeActivity;
import com.pingan.caiku.common.kit.department.DepartmentSelectorActivity;
import com.pingan.caiku.common.kit.loan.LoanActivity;
import com.pingan.caiku.common.kit.payee.PayeeSelectorActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterActivity;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.eventbus.ExpenseCenterEventBean;
import com.alibaba.fastjson.JSONObject;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The pickers, each opened as its caller opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KitPickersTest {

    private Activity caller;
    private ExpenseCenterEventBean picked;

    @Before
    public void setUp() {
        TestSupport.startBackendAndLogin();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestSupport.stopStandIns();
    }

    @Subscribe
    public void onExpenseCenter(ExpenseCenterEventBean bean) {
        picked = bean;
    }

    /** Opens the activity the caller just started, as Android would. */
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView.ViewHolder rowWhen(final Activity activity, final int listId, final int position) {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // lets a layout frame run
                RecyclerView list = (RecyclerView) activity.findViewById(listId);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > position
                        && list.findViewHolderForAdapterPosition(position) != null;
            }
        }, 10000);
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** A tap on a row, for lists that listen with OnRecyclerItemClickedListener. */
    private static void tap(RecyclerView list, RecyclerView.ViewHolder row) {
        float x = row.itemView.getLeft() + row.itemView.getWidth() / 2f;
        float y = row.itemView.getTop() + row.itemView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void search(Activity activity, String key) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(key);
    }

    @Test
    public void costCentrePickerDrillsDownAndPostsTheLeaf() {
        EventBus.getDefault().register(this);
        caller.startActivity(new Intent(caller, ExpenseCenterActivity.class));
        ExpenseCenterActivity top = opened(ExpenseCenterActivity.class);
        RecyclerView.ViewHolder row = rowWhen(top, R.id.recycler_expensecenter, 0);
        assertTrue(text(row, R.id.tv_cost_center_name).endsWith("总部"));
        row.itemView.findViewById(R.id.ra_expensecenter).performClick();

        Intent drill = shadowOf(top).getNextStartedActivity();
        ExpenseCenterActivity children = Robolectric.buildActivity(ExpenseCenterActivity.class, drill).setup().get();
        RecyclerView.ViewHolder research = rowWhen(children, R.id.recycler_expensecenter, 1);
        assertEquals("研发中心", text(research, R.id.tv_cost_center_name));
        research.itemView.findViewById(R.id.ra_expensecenter).performClick();

        Intent leafLevel = shadowOf(children).getNextStartedActivity();
        ExpenseCenterActivity leaves = Robolectric.buildActivity(ExpenseCenterActivity.class, leafLevel).setup().get();
        rowWhen(leaves, R.id.recycler_expensecenter, 1).itemView.findViewById(R.id.ra_expensecenter).performClick();
        assertEquals("平台研发组", picked.getCostCenterName());
        assertEquals("CC1220", picked.getCostCenterNo());
    }

    @Test
    public void cityPickerReturnsAHotCityAndASearchedOne() {
        CitySelectorActivity.startForResult(caller, 7);
        CitySelectorActivity picker = opened(CitySelectorActivity.class);
        RecyclerView.ViewHolder beijing = rowWhen(picker, R.id.rv_cities, 1);
        assertEquals("北京", text(beijing, R.id.tv_city_name));
        rowWhen(picker, R.id.rv_cities, 0).itemView.performClick();   // the search header
        TestSupport.idle();
        search(picker, "州");
        RecyclerView.ViewHolder found = rowWhen(picker, R.id.rv_searched, 0);
        String city = text(found, R.id.tv_city_name);
        assertTrue(city, city.contains("州"));
        found.itemView.findViewById(R.id.tv_city_name).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(city, shadowOf(picker).getResultIntent().getStringExtra(CitySelectorActivity.RESULT_CITY_NAME));
    }

    @Test
    public void costTypePickerOpensOnTheCallersTypeAndReturnsTheChild() {
        CostTypeActivity.startForResult(caller, 3, "DAILY", null);
        CostTypeActivity picker = opened(CostTypeActivity.class);
        RecyclerView children = (RecyclerView) picker.findViewById(R.id.rv_child);
        RecyclerView.ViewHolder phone = rowWhen(picker, R.id.rv_child, 2);
        assertEquals("通讯费", text(phone, R.id.tv_child_cost_type));
        tap(children, phone);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("3003", result.getStringExtra(CostTypeActivity.RESULT_COST_TYPE_ID));
        assertEquals("日常费用", result.getStringExtra(CostTypeActivity.RESULT_COST_TYPE_CATEGORY_NAME));
        assertEquals("2", result.getStringExtra(CostTypeActivity.RESULT_COST_TYPE_DATE_TYPE));
    }

    @Test
    public void departmentPickerShowsFrequentOnesAndSearches() {
        DepartmentSelectorActivity.startForResult(caller, 2);
        DepartmentSelectorActivity picker = opened(DepartmentSelectorActivity.class);
        rowWhen(picker, R.id.rv_common_list, 2);                        // search header + 2 frequent departments
        rowWhen(picker, R.id.rv_common_list, 0).itemView.performClick();
        TestSupport.idle();
        search(picker, "研发");
        RecyclerView.ViewHolder first = rowWhen(picker, R.id.rv_searched, 1);
        assertEquals("研发二部", text(first, R.id.tv_content).trim());
        first.itemView.findViewById(R.id.tv_content).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("研发二部", result.getStringExtra(DepartmentSelectorActivity.RESULT_DEPT_NAME));
        assertTrue(result.getStringExtra(DepartmentSelectorActivity.RESULT_DEPT_ID).endsWith("-D12"));
    }

    @Test
    public void loanPickerSumsTheUnverifiedAmountsOfTheChosenLoans() {
        double rest = 0;
        int approved = 0;
        for (JSONObject loan : BackendMy.my(TestSupport.backend(), TestSupport.backend().users.get(TestSupport.PHONE)).loans) {
            if ("审批通过".equals(loan.getString("loanStatus"))) {
                rest += loan.getDoubleValue("loanAmount") - loan.getDoubleValue("expenseAmount");
                approved++;
            }
        }
        LoanActivity.startForResult(caller, 4, new ArrayList<String>(), "");
        LoanActivity picker = opened(LoanActivity.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_debts);
        for (int i = 0; i < approved; i++) {
            tap(list, rowWhen(picker, R.id.rv_debts, i));
        }
        assertEquals(approved, list.getAdapter().getItemCount());        // only approved loans with an unverified rest
        picker.findViewById(R.id.tv_loan_ok).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(approved, result.getStringArrayListExtra(LoanActivity.EXTRA_SELECTED_LOANS).size());
        assertEquals(rest, result.getDoubleExtra(LoanActivity.EXTRA_LOANS_SUM, 0), 0.001);
    }

    @Test
    public void payeePickerSearchesSuppliers() {
        PayeeSelectorActivity.startForResult(caller, 1);
        PayeeSelectorActivity picker = opened(PayeeSelectorActivity.class);
        rowWhen(picker, R.id.rv_common_list, 1);
        rowWhen(picker, R.id.rv_common_list, 0).itemView.performClick();
        TestSupport.idle();
        search(picker, "酒店");
        final PayeeSelectorActivity shown = picker;
        TestSupport.idleUntil(new Callable<Boolean>() {   // the search answers on a worker thread
            @Override
            public Boolean call() {
                return text(rowWhen(shown, R.id.rv_searched, 0), R.id.tv_content).contains("酒店");
            }
        }, 10000);
        RecyclerView.ViewHolder hotel = rowWhen(picker, R.id.rv_searched, 0);
        String account = text(hotel, R.id.tv_extra);   // PayeeUtil.wrapAccount: first 6, ****, last 4
        assertTrue(account, account.matches("\\(\\d{6}\\*{4}\\d{4}\\)"));
        hotel.itemView.findViewById(R.id.tv_content).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("深圳市华景酒店管理有限公司", result.getStringExtra(PayeeSelectorActivity.RESULT_PAYEE_NAME));
    }

    @Test
    public void searchKeysFoundInTheRowMarkupLeaveTheRowsPlain() {
        Map<String, Object> frontend = new HashMap<String, Object>();
        frontend.put("DEPTID", "E001-D13");
        frontend.put("DEPTNAME", "Frontend开发部");
        frontend.put("PARENTDEPTNAME", "技术中心");
        TestSupport.backend().route("consumer/appSearchDepts",
                r -> CaikuBackend.ok(Collections.singletonMap("deptList", Collections.singletonList(frontend))));
        DepartmentSelectorActivity.startForResult(caller, 2);
        DepartmentSelectorActivity departments = opened(DepartmentSelectorActivity.class);
        rowWhen(departments, R.id.rv_common_list, 0).itemView.performClick();
        TestSupport.idle();
        search(departments, "on");
        assertEquals("Frontend开发部", text(rowWhen(departments, R.id.rv_searched, 0), R.id.tv_content).trim());

        CaikuBackend.User colleague = new CaikuBackend.User("13916880002", TestSupport.PASSWORD, "赵六");
        colleague.entId = "E001";
        TestSupport.backend().users.put(colleague.phone, colleague);
        PayeeSelectorActivity.startForResult(caller, 1);
        PayeeSelectorActivity payees = opened(PayeeSelectorActivity.class);
        rowWhen(payees, R.id.rv_common_list, 0).itemView.performClick();
        TestSupport.idle();
        search(payees, "16");
        String staff = text(rowWhen(payees, R.id.rv_searched, 0), R.id.tv_content);
        assertTrue(staff, staff.startsWith("赵六") && staff.endsWith("13916880002"));
    }

    @Test
    public void departmentSearchWithoutMatchShowsTheNotice() {
        DepartmentSelectorActivity.startForResult(caller, 2);
        final DepartmentSelectorActivity picker = opened(DepartmentSelectorActivity.class);
        rowWhen(picker, R.id.rv_common_list, 0).itemView.performClick();
        TestSupport.idle();
        search(picker, "不存在的部门");
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        assertEquals("查无该部门", ((TextView) picker.findViewById(R.id.empty)).getText().toString());
    }
}
