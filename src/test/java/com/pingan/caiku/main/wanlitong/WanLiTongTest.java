package com.pingan.caiku.main.wanlitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.main.wanlitong.view.WanLiTongWebViewActivity;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/** WanLiTong travel pages: home "hotel" → URL from the backend → the page and its rules. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WanLiTongTest {
    private CaikuBackend backend;
    private Activity main;

    @Before
    public void setUp() {
        // ButterKnife's click debouncer is static: an earlier test's click left it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        backend = TestSupport.startStandIns();
        // a user without the receipt-confirmation right: the home's travel entries are WanLiTong and YiQianBao
        BackendMy.my(backend, backend.users.get(TestSupport.PHONE)).remitAccess = false;
        TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD, "");
        main = TestSupport.launch(); // auto-login
        assertTrue(main instanceof MainActivity);
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    @Test
    public void hotelOpensTheBackendsPageWithItsBarAndLinkRules() {
        main.findViewById(R.id.tv_hotel).performClick();
        Activity page = TestSupport.nextActivity(10000);
        assertTrue(page.getClass().getName(), page instanceof WanLiTongWebViewActivity);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        String url = backend.baseUrl() + "wlt/hotel?user=" + TestSupport.PHONE + "&home=_sccss_home";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // hotel: bottom bar; refresh loads the page again
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_toolbar_layout).getVisibility());
        web.loadUrl(backend.baseUrl() + "wlt/hotel/detail"); // the user went on in the page
        page.findViewById(R.id.refresh_layout).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // WeChat pay goes to the WeChat app; the page's "home" link closes the page
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx42"));
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx42", pay.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, backend.baseUrl() + "wlt/_sccss_home"));
        assertTrue(page.isFinishing());

        // the bottom bar's home button closes the page too
        main.findViewById(R.id.tv_hotel).performClick();
        Activity again = TestSupport.nextActivity(10000);
        again.findViewById(R.id.home_layout).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void weChatPayWithoutWeChatStaysOnThePage() {
        main.findViewById(R.id.tv_hotel).performClick();
        Activity page = TestSupport.nextActivity(10000);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx42"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void sessionEndedElsewhereAsksToLogInAgain() {
        backend.users.get(TestSupport.PHONE).token = "signed-in-elsewhere";
        main.findViewById(R.id.tv_hotel).performClick();
        assertEquals("登录已过期，请重新登录",
                ((TextView) TestSupport.messageDialog(10000).findViewById(android.R.id.message)).getText().toString());
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void backendDownShowsTheFailure() {
        backend.stop();
        main.findViewById(R.id.tv_hotel).performClick();
        TestSupport.idleUntil(() -> "获取请求地址失败!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }
}
