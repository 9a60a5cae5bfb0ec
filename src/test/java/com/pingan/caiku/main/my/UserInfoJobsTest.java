package com.pingan.caiku.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.caiku.R;
import com.pingan.caiku.common.util.CheckPasswordUtil;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.my.userinfo.UserInfoActivity;
import com.pingan.caiku.main.my.userinfo.change.email.ChangeEmailActivity;
import com.pingan.caiku.main.my.userinfo.change.password.ChangePasswordActivity;
import com.pingan.caiku.main.my.userinfo.change.phone.ChangePhoneActivity;
import com.pingan.caiku.main.my.userinfo.change.sex.ChangeSexActivity;
import com.pingan.caiku.stubs.BackendCore;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

/** User info and its change screens, the password check with its 30-minute window. */
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserInfoJobsTest extends MyTestBase {
    private static final String PASSWORD = "caiku-2017";

    @Before
    public void userHasAnEightCharacterPassword() {
        // the app's password check accepts 8 characters or more (the seeded users have 6)
        user.password = PASSWORD;
        CheckPasswordUtil.initLastCheckSuccessTime();
    }

    private UserInfoActivity openUserInfo() {
        final UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        final TextView name = (TextView) info.findViewById(R.id.tv_name);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.userName.equals(name.getText().toString());
            }
        }, 5000);
        return info;
    }

    private static Dialog passwordDialog(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
        TestSupport.idle();
        return dialog;
    }

    @Test
    public void userInfoShowsTheServersData() {
        UserInfoActivity info = openUserInfo();
        assertEquals(user.phone, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(BackendMy.my(backend, user).mailName, ((TextView) info.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void sexIsChanged() {
        UserInfoActivity info = openUserInfo();
        click(info, R.id.v_change_sex);
        Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
        ChangeSexActivity sex = startedActivity(info, ChangeSexActivity.class);
        click(sex, R.id.tv_female);
        awaitToast("修改性别成功!");
        assertEquals("02", BackendMy.my(backend, user).userSex);
        assertEquals(Activity.RESULT_OK, shadowOf(sex).getResultCode());
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        assertEquals(info.getString(R.string.female), ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void idIsChangedWhenTheUserInfoFailedToLoad() {
        backend.route("fcsLogin/getUserInfomation", r -> CaikuBackend.error("9999", "系统繁忙"));
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        TestSupport.messageDialog(5000).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(info, R.id.v_change_id);
        Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("id", "11010519800101002x").putExtra("idType", "01"));
        assertEquals("11010519800101002X", ((TextView) info.findViewById(R.id.tv_id)).getText().toString());
    }

    @Test
    public void phoneIsChangedAfterPasswordAndSmsCode() {
        UserInfoActivity info = openUserInfo();
        click(info, R.id.v_change_phone);
        ChangePhoneActivity activity = startedActivity(info, ChangePhoneActivity.class);
        click(activity, R.id.btn_done);
        passwordDialog("1234567");
        awaitToast("密码不能少于8位!");
        click(activity, R.id.btn_done);
        passwordDialog("wrong-pass-1");
        awaitToast("密码错误");
        click(activity, R.id.btn_done);
        passwordDialog(PASSWORD);
        awaitToast("校验成功!");
        TestSupport.idle();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13911112222");
        click(activity, R.id.tv_send_code);
        awaitToast("发送验证码成功!");
        Map<String, String> sent = BackendCore.state(backend).smsCodes;
        String code = sent.values().iterator().next().split("\\|")[1];
        ((EditText) activity.findViewById(R.id.et_code)).setText("000000".equals(code) ? "111111" : "000000");
        click(activity, R.id.btn_done);
        awaitToast("短信验证码错误");
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        click(activity, R.id.btn_done);
        awaitToast("修改手机号成功!请重新登录!");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CaikuBackend.User moved = backend.users.get("13911112222");
        assertNotNull(moved);
        assertFalse(backend.users.containsKey(TestSupport.PHONE));
        assertEquals(PASSWORD, moved.password);
    }

    @Test
    public void passwordIsNotAskedAgainWithinHalfAnHour() {
        UserInfoActivity info = openUserInfo();
        click(info, R.id.v_change_phone);
        ChangePhoneActivity phone = startedActivity(info, ChangePhoneActivity.class);
        click(phone, R.id.btn_done);
        Dialog asked = passwordDialog(PASSWORD);
        awaitToast("校验成功!");
        assertFalse(CheckPasswordUtil.shouldCheckPassword());
        click(info, R.id.v_change_email);
        ChangeEmailActivity email = startedActivity(info, ChangeEmailActivity.class);
        click(email, R.id.btn_done);
        TestSupport.idle();
        assertSame(asked, ShadowDialog.getLatestDialog()); // no new password dialog
        assertNotNull(email.findViewById(R.id.et_email));
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndEightCharacters() {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText("not-the-password");
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText("new-pass-2017");
        ((EditText) activity.findViewById(R.id.et_new_pwd_re)).setText("new-pass-2017");
        click(activity, R.id.btn_done);
        awaitToast("原密码错误");
        ((EditText) activity.findViewById(R.id.et_old_pwd)).setText(PASSWORD);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText("short");
        ((EditText) activity.findViewById(R.id.et_new_pwd_re)).setText("short");
        click(activity, R.id.btn_done);
        awaitToast("新密码须为8-16位");
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText("new-pass-2017");
        ((EditText) activity.findViewById(R.id.et_new_pwd_re)).setText("new-pass-2017");
        click(activity, R.id.btn_done);
        awaitToast("密码修改成功!请重新登录!");
        assertEquals("new-pass-2017", user.password);
        assertTrue(activity.isFinishing());
    }
}
