package com.pingan.caiku.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.fragment.WebFragment;
import com.pingan.caiku.common.kit.cityselector.CitySelectorActivity;
import com.pingan.caiku.common.net.Response;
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

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The H5 container and the NATIVE bridge: 我的审批 opened after login. Robolectric's WebView runs
 * no JS, so the test makes the bridge calls that the page's JS makes and reads the javascript: URLs the app loads.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class H5PageBridgeTest {
    private CaikuBackend backend;
    private CommonWebActivity activity;
    private WebView web;
    private BaseJS js;

    @Before
    public void setUp() {
        backend = TestSupport.startBackendAndLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("title", "我的审批").putExtra("url", "approval/myApproval.html").putExtra("json", "{isNew:1}");
        activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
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
        TextView message = (TextView) TestSupport.messageDialog(10000).findViewById(android.R.id.message);
        assertEquals(CaikuBackend.expired().get("msg"), message.getText().toString());
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:ckCallback1"));
    }

    @Test
    public void approvalIsPostedThenTheDetailOpensAndTheListCloses() {
        JSONObject list = answer("ckCallback1", () -> js.get("appApprove/getApproveList", "{\"status\":\"WAIT\"}", "ckCallback1"));
        String id = list.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("idTapproveInfo");
        String form = "{\"idTapproveInfo\":\"" + id + "\",\"result\":\"PASS\",\"opinion\":\"\"}";
        assertEquals("1", answer("ckCallback2", () -> js.post("appApprove/approve", form, "ckCallback2")).getString("code"));
        // the server's own error code reaches the page as it is
        JSONObject again = answer("ckCallback3", () -> js.post("appApprove/approve", form, "ckCallback3"));
        assertEquals("该单据不在您的待审批中", again.getString("msg"));

        js.redirect("approval/approvalDetail.html", "1", "{\"id\":\"" + id + "\"}");
        TestSupport.idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("approval/approvalDetail.html", detail.getStringExtra("url"));
        js.redirect("", "3", "");
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageDrivesTitleBarDialogsLoadingAndDatePicker() {
        assertEquals("V3.8.3", js.getVersion());
        assertEquals(backend.baseUrl(), js.getBaseUrl());
        js.setTitleBar("审批", "", "", "筛选", "onFilter");
        TestSupport.idle();
        assertEquals("审批", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.btn_right).performClick();
        TestSupport.idle();
        assertEquals("javascript:onFilter();", shadowOf(web).getLastLoadedUrl());

        js.toast("已同意");
        assertEquals("已同意", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        js.showDialog("提示", "确定拒绝吗?", "ckReject");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("javascript:ckReject();", shadowOf(web).getLastLoadedUrl());
        js.showLoadingDialog();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        js.closeLoadingDialog();
        assertFalse(loading.isShowing());

        js.showDatePickerDialog("setStart");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("javascript:setStart(20261224)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageChoosesPhotosAndPreviewsThemOnNativeScreens() {
        js.chooseImage("8", "onImages");
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseImageActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(8, choose.intent.getIntExtra("current_image_count", 0));
        shadowOf(activity).receiveResult(choose.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", new String[]{"IMG9"}));
        TestSupport.idle();
        assertEquals("javascript:onImages([\"IMG9\"]);", shadowOf(web).getLastLoadedUrl());

        js.preview(new String[]{"IMG1", "IMG2"}, "1", 0, "票据");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.PARAM_POSITION, 0));
    }

    @Test
    public void travelCityAndDateReachThePage() {
        js.setTravelLocation("setCity");
        org.robolectric.shadows.ShadowActivity.IntentForResult city = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CitySelectorActivity.class.getName(), city.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(city.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(CitySelectorActivity.RESULT_CITY_NAME, "上海"));
        TestSupport.idle();
        assertEquals("javascript:setCity(\"上海\");", shadowOf(web).getLastLoadedUrl());

        js.setTravelDate("1", "setDay");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("javascript:setDay(\"20270105\");", shadowOf(web).getLastLoadedUrl());
    }

    /** Generic HTTP: a body that is not JSON, then the backend down, reach the page as the local error. */
    @Test
    public void nonJsonBodyAndBackendDownGiveThePageTheNetworkError() {
        BackendCore.state(backend).apk = "<html>502 Bad Gateway</html>".getBytes();
        assertEquals(Response.CODE_ERROR, answer("ckCallback1", () -> js.get("app/download", null, "ckCallback1")).getString("code"));
        TestSupport.stopStandIns();
        JSONObject down = answer("ckCallback2", () -> js.getWithNoLoading("appApprove/getApproveList", "{}", "ckCallback2"));
        assertEquals(Response.CODE_ERROR, down.getString("code"));
        assertEquals("网络请求失败!", down.getString("msg"));
    }

    /** Makes the page's call, waits for the app to hand the answer to {@code callback}, returns the answer. */
    private JSONObject answer(String callback, Runnable call) {
        call.run();
        final String prefix = "javascript:" + callback + "(";
        TestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith(prefix), 10000);
        String url = shadowOf(web).getLastLoadedUrl();
        return JSON.parseObject(url.substring(prefix.length(), url.length() - 2));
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
