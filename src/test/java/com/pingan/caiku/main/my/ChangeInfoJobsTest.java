package com.pingan.caiku.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pingan.caiku.R;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.main.my.userinfo.change.account.ChangeAccountActivity;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryActivity;
import com.pingan.caiku.main.my.userinfo.change.email.ChangeEmailActivity;
import com.pingan.caiku.main.my.userinfo.change.id.ChangeIdActivity;
import com.pingan.caiku.stubs.BackendCore;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Email (SMS to the current phone), ID number and bank account changes; the password was checked just before. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangeInfoJobsTest extends MyTestBase {

    @Before
    public void passwordCheckedJustBefore() {
        CheckPasswordUtil.saveLastCheckSuccessTime();
    }

    private static Intent screen(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void emailIsChangedWithTheCodeSentToTheCurrentPhone() {
        ChangeEmailActivity activity = Robolectric.buildActivity(ChangeEmailActivity.class,
                screen(ChangeEmailActivity.class, "email", BackendMy.my(backend, user).mailName)).setup().get();
        click(activity, R.id.btn_done);
        ((EditText) activity.findViewById(R.id.et_email)).setText("zhangsan@caiku.example");
        click(activity, R.id.tv_send_code);
        awaitToast("发送验证码成功");
        String sent = BackendCore.state(backend).smsCodes.values().iterator().next();
        assertTrue(sent.startsWith(user.phone + "|"));
        ((EditText) activity.findViewById(R.id.et_code)).setText(sent.substring(sent.indexOf('|') + 1));
        click(activity, R.id.btn_done);
        awaitToast("修改邮箱成功!");
        assertEquals("zhangsan@caiku.example", BackendMy.my(backend, user).mailName);
        assertEquals("zhangsan@caiku.example", shadowOf(activity).getResultIntent().getStringExtra("email"));
    }

    @Test
    public void idNumberIsCheckedByTheServer() {
        ChangeIdActivity activity = Robolectric.buildActivity(ChangeIdActivity.class,
                screen(ChangeIdActivity.class, "id", "", "idType", "01", "status", "N")).setup().get();
        EditText id = (EditText) activity.findViewById(R.id.et_id);
        click(activity, R.id.btn_done);
        awaitToast("证件号码不能为空!");
        id.setText("12345");
        click(activity, R.id.btn_done);
        awaitToast("身份证号码格式不正确");
        id.setText("11010119900307123x");
        click(activity, R.id.btn_done);
        TestSupport.idleUntil(() -> activity.isFinishing(), 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("11010119900307123X", BackendMy.my(backend, user).identityNumber);
    }

    @Test
    public void accountIsChangedToTheChosenBank() {
        ChangeAccountActivity activity = Robolectric.buildActivity(ChangeAccountActivity.class, screen(ChangeAccountActivity.class,
                "name", user.userName, "account", "6225880000000001", "bank", "招商银行")).setup().get();
        click(activity, R.id.btn_done);
        click(activity, R.id.account_bank_layout);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BankCategoryActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(BankCategoryActivity.RESULT_BANK_ID, "102").putExtra(BankCategoryActivity.RESULT_BANK_NAME, "中国工商银行"));
        ((EditText) activity.findViewById(R.id.et_account_number)).setText("6222020000009999");
        click(activity, R.id.btn_done);
        awaitToast("修改收款信息成功!");
        BackendMy.MyUser my = BackendMy.my(backend, user);
        assertEquals("中国工商银行", my.userBank);
        assertEquals("102", my.bankCode);
        assertEquals("6222020000009999", my.userBankNo);
        assertEquals(user.userName, my.accountName);
    }
}
