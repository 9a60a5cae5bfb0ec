package com.pingan.caiku.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.fragment.WebFragment;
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

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The H5 container (job 11) and the NATIVE bridge (job 12): 我的审批 opened after login. Robolectric's WebView runs
 * no JS, so the test makes the bridge calls that the page's JS makes and reads the javascript: URLs the app loads.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class H5PageBridgeTest {
    private CaikuBackend backend;
    private WebView web;
    private BaseJS js;

    @Before
    public void setUp() {
        backend = TestSupport.startBackendAndLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "我的审批").putExtra("url", "approval/myApproval.html").putExtra("json", "{isNew:1}");
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        web = ((WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.web_container)).getWebView();
        js = (BaseJS) shadowOf(web).getJavascriptInterface("NATIVE");
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    @Test
    public void myApprovalLoadsItsListThroughTheBridge() throws Exception {
        assertEquals("file:///" + Config.HTML_PATH + "approval/myApproval.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(packed("app/html/approval/myApproval.html"));
        // page loaded: the container opens it with its parameters
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:onOpen({isNew:1});", shadowOf(web).getLastLoadedUrl());

        // onOpen → CK.get('appApprove/getApproveList', ...) → NATIVE.get(url, json, callbackName)
        js.get("appApprove/getApproveList", "{\"status\":\"WAIT\",\"page\":1,\"pageSize\":20}", "ckCallback1");
        final String prefix = "javascript:ckCallback1(";
        TestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith(prefix), 10000);
        String url = shadowOf(web).getLastLoadedUrl();
        JSONObject body = JSON.parseObject(url.substring(prefix.length(), url.length() - 2));
        assertEquals("1", body.getString("code"));
        assertTrue(body.getJSONObject("data").getJSONArray("list").size() > 1);
    }

    @Test
    public void expiredSessionAsksToLogInAgainInsteadOfCallingThePage() {
        backend.users.get(TestSupport.PHONE).token = null;
        js.get("appApprove/getApproveList", "{\"status\":\"WAIT\"}", "ckCallback1");
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(CaikuBackend.expired().get("msg"), message.getText().toString());
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:ckCallback1"));
    }

    /** The build packs src/main/h5 into the asset zip that SplashActivity unpacks into RESOURCE_PATH. */
    private static boolean packed(String entry) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(
                RuntimeEnvironment.getApplication().getAssets().open(Config.RESOURCE_FILE_NAME))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals(entry)) return true;
            }
        }
        return false;
    }
}
