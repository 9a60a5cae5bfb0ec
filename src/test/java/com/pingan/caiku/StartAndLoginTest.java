package com.pingan.caiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.util.GuideUtil;
import com.pingan.caiku.common.util.ResourceUtil;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.stubs.BackendCore;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** App start and login from the manifest's application and SplashActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartAndLoginTest {
    private CaikuBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.startStandIns();
        // a new process: GuideUtil keeps its preferences in a static
        ReflectionHelpers.setStaticField(GuideUtil.class, "sp", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    private static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return TestSupport.nextActivity(10000);
    }

    private static Activity login(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        return login;
    }

    @Test
    public void firstStartShowsGuideThenLoginThenMain() {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        TestSupport.idle();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        View enter = null; // the last page's button, with its word; the other pages show neither
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn);
            View word = ((ViewGroup) button.getParent()).getChildAt(1);
            enter = button.isShown() ? button : enter;
            assertEquals(button.isShown() ? button.getWidth() : 0, word.getWidth());
        }
        assertTrue(enter.getWidth() > 0);
        enter.performClick();

        Activity splash = TestSupport.nextActivity(10000);
        assertTrue(splash instanceof SplashActivity);
        Activity login = TestSupport.nextActivity(10000);
        assertTrue(login instanceof LoginActivity);

        login(login, TestSupport.PHONE, TestSupport.PASSWORD);
        Activity main = TestSupport.nextActivity(10000);
        assertTrue(main instanceof MainActivity);
        assertEquals("E001", backend.users.get(TestSupport.PHONE).entId);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        GuideUtil.setGuideShowLog(RuntimeEnvironment.getApplication());
        Activity login = launch();
        login(login, TestSupport.PHONE, "wrong-password");
        Dialog dialog = TestSupport.messageDialog(10000);
        assertEquals("手机号或密码错误", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneIsRefusedByTheApp() {
        GuideUtil.setGuideShowLog(RuntimeEnvironment.getApplication());
        Activity login = launch();
        int requests = backend.log.size();
        login(login, "", TestSupport.PASSWORD);
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backend.log.size());
    }

    @Test
    public void userOfTwoEnterprisesChoosesOneAtLogin() {
        GuideUtil.setGuideShowLog(RuntimeEnvironment.getApplication());
        Activity login = launch();
        login(login, TestSupport.PHONE_TWO_ENTERPRISES, TestSupport.PASSWORD);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_enterprise) != null, 10000);
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.recycler_enterprise);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.card_view_enterprise).performClick();
        choose.findViewById(R.id.btn_sure_login).performClick();

        assertTrue(TestSupport.nextActivity(10000) instanceof MainActivity);
        assertEquals("E002", backend.users.get(TestSupport.PHONE_TWO_ENTERPRISES).entId);
    }

    @Test
    public void secondStartLogsInByItself() {
        GuideUtil.setGuideShowLog(RuntimeEnvironment.getApplication());
        String token = TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD, "").getString("token");

        assertTrue(launch() instanceof MainActivity);
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("POST fcsLogin/autoLogin")));
        assertEquals(token, backend.users.get(TestSupport.PHONE).token);
    }

    @Test
    public void newerAppVersionIsOfferedAndCanBePostponed() {
        BackendCore.state(backend).appVersionCode = 15;
        BackendCore.state(backend).appUpdateDesc = "<p>3.8.4: 修复问题</p>";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        android.support.v7.app.AlertDialog dialog = TestSupport.messageDialog(10000);
        assertEquals("3.8.4: 修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.nextActivity(10000) instanceof GuideActivity);
    }

    @Test
    public void newerResourcePackageIsDownloadedAtLogin() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("app/html/setting/version.html"));
            out.write("<html>20</html>".getBytes("UTF-8"));
        }
        BackendCore.state(backend).resourceVersion = 20;
        BackendCore.state(backend).resourceZip = zip.toByteArray();
        GuideUtil.setGuideShowLog(RuntimeEnvironment.getApplication());

        login(launch(), TestSupport.PHONE, TestSupport.PASSWORD);
        assertTrue(TestSupport.nextActivity(10000) instanceof MainActivity);
        assertTrue(new File(Config.HTML_PATH + "setting/version.html").exists());
        assertEquals(20, new ResourceUtil(RuntimeEnvironment.getApplication()).getCompanyVersion());
    }

    @Test
    public void expiredTokenAsksToLogInAgain() {
        GuideUtil.setGuideShowLog(RuntimeEnvironment.getApplication());
        TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD, "");
        backend.users.get(TestSupport.PHONE).token = "signed-in-elsewhere";

        Robolectric.buildActivity(MainActivity.class).setup();
        android.support.v7.app.AlertDialog dialog = TestSupport.messageDialog(10000);
        assertEquals("登录已过期，请重新登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.nextActivity(10000) instanceof LoginActivity);
    }
}
