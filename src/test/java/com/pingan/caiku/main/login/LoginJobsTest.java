package com.pingan.caiku.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garnonia.caiku.common.app.CaikuManager;
import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.SplashActivity;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.common.util.GuideUtil;
import com.pingan.caiku.main.login.password.ChangePasswordActivity;
import com.pingan.caiku.main.my.setting.SettingActivity;
import com.pingan.caiku.main.my.userinfo.change.phone.ChangePhoneActivity;
import com.pingan.caiku.stubs.BackendCore;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the login screen: forgot password with the SMS code, the password re-check after half an hour,
 * and logout up to the next start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginJobsTest {
    private CaikuBackend backend;
    private Activity login;

    @Before
    public void setUp() {
        backend = TestSupport.startStandIns();
        ReflectionHelpers.setStaticField(GuideUtil.class, "sp", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        GuideUtil.setGuideShowLog(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        login = TestSupport.nextActivity(10000);
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(); // butterknife's click debouncing
    }

    private static void awaitToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private ChangePasswordActivity forgotPassword() {
        tap(login, R.id.tv_forget_password);
        ChangePasswordActivity reset = (ChangePasswordActivity) TestSupport.nextActivity(10000);
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        return reset;
    }

    private void logIn(String password) {
        type(login, R.id.et_phone, TestSupport.PHONE);
        type(login, R.id.et_pwd, password);
        tap(login, R.id.btn_next);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeThenLogsIn() {
        ChangePasswordActivity reset = forgotPassword();
        type(reset, R.id.et_phone, TestSupport.PHONE);
        tap(reset, R.id.btn_send_code);
        awaitToast("验证码已发送");
        String sent = BackendCore.state(backend).smsCodes.values().iterator().next();
        type(reset, R.id.et_code, sent.substring(sent.indexOf('|') + 1));
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_pwd_again, "654321");
        tap(reset, R.id.btn_submit);
        awaitToast("密码设置成功!");
        assertEquals("654321", backend.users.get(TestSupport.PHONE).password);

        login = TestSupport.nextActivity(10000);
        assertTrue(login instanceof LoginActivity);
        logIn("654321");
        assertTrue(TestSupport.nextActivity(10000) instanceof MainActivity);
    }

    @Test
    public void wrongCodeEmptyPhoneAndBackendDownAreTold() {
        ChangePasswordActivity reset = forgotPassword();
        int requests = backend.log.size();
        tap(reset, R.id.btn_send_code);
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backend.log.size());

        type(reset, R.id.et_phone, TestSupport.PHONE);
        tap(reset, R.id.btn_send_code);
        awaitToast("验证码已发送");
        type(reset, R.id.et_code, "000000");
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_pwd_again, "654321");
        tap(reset, R.id.btn_submit);
        awaitToast("验证码错误");
        assertEquals(TestSupport.PASSWORD, backend.users.get(TestSupport.PHONE).password);

        TestSupport.stopStandIns();
        tap(reset, R.id.btn_send_code);
        awaitToast("发送短信验证码失败!");
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartShowsLogin() {
        logIn(TestSupport.PASSWORD);
        assertTrue(TestSupport.nextActivity(10000) instanceof MainActivity);
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tap(setting, R.id.btn_logout);
        assertTrue(TestSupport.nextActivity(10000) instanceof LoginActivity);
        TestSupport.idleUntil(() -> backend.users.get(TestSupport.PHONE).token == null, 10000);
        assertNull(CaikuManager.get().getUserId());

        int requests = backend.log.size();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        assertTrue(TestSupport.nextActivity(10000) instanceof LoginActivity);
        assertFalse(backend.log.subList(requests, backend.log.size()).toString().contains("autoLogin"));
    }

    @Test
    public void passwordIsAskedAgainHalfAnHourAfterLogin() {
        logIn(TestSupport.PASSWORD);
        assertTrue(TestSupport.nextActivity(10000) instanceof MainActivity);
        ChangePhoneActivity phone = Robolectric.setupActivity(ChangePhoneActivity.class);
        tap(phone, R.id.btn_done);
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd) == null);

        ReflectionHelpers.setStaticField(CheckPasswordUtil.class, "lastCheckSuccessTime", System.currentTimeMillis() - 31 * 60 * 1000L);
        phone = Robolectric.setupActivity(ChangePhoneActivity.class);
        tap(phone, R.id.btn_done);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd));
    }
}
