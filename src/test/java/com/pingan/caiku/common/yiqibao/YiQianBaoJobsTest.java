package com.pingan.caiku.common.yiqibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseJS;
import com.pingan.caiku.common.base.CommonWebActivity;
import com.pingan.caiku.common.fragment.WebFragment;
import com.pingan.caiku.common.tinker.CaiKuApplicationLike;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.my.userinfo.UserInfoActivity;
import com.pingan.caiku.main.my.userinfo.change.id.ChangeIdActivity;
import com.pingan.caiku.stubs.BackendCore;
import com.pingan.caiku.stubs.BackendMy;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.stubs.PluginGateway;
import com.pingan.caiku.testing.TestSupport;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.portals.SdkContext;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * YiQianBao: SDK init at login, the air-ticket entry (ID prompt, access token, plugin
 * B0000014), the account screen (lookup, plugin B0000013), against the backend and plugin gateway stand-ins. The
 * plugins published here are not the framework's (hard-coded Cordova MD5s), so a launch ends at that check.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class YiQianBaoJobsTest {
    private static final String UMID = "UM" + TestSupport.PHONE;
    private CaikuBackend backend;
    private PluginGateway plugins;

    @Before
    public void setUp() {
        // ButterKnife's click debouncer is static: an earlier test's click left it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        CaiKuApplicationLike.isInitYiQIANBAO = false; // a new process
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend = TestSupport.startStandIns();
        plugins = TestSupport.pluginGateway();
        // a user without the receipt-confirmation right: the home's travel entries are WanLiTong and YiQianBao
        BackendMy.my(backend, backend.users.get(TestSupport.PHONE)).remitAccess = false;
        publish("C9999999");
        publish("B0000013");
        publish("B0000014");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f50617");
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    /** Launch, log in on the login screen (YiQianBao SDK init), main screen. */
    private MainActivity logIn() {
        Activity login = TestSupport.launch();
        assertTrue(login instanceof LoginActivity);
        return (MainActivity) TestSupport.logInOnScreen(login, TestSupport.PHONE, TestSupport.PASSWORD);
    }

    @Test
    public void airTicketAsksForIdThenStartsTheWalletPluginWithTheAccessToken() throws Exception {
        BackendCore.state(backend).walletAccounts.put(UMID, "C1001");
        MainActivity main = logIn();
        assertTrue(CaiKuApplicationLike.isInitYiQIANBAO);
        assertEquals(UMID, CaiKuApplicationLike.MID);
        TestSupport.idleUntil(() -> SdkContext.getInstance().get(SdkContext.KEY_CORDOVA_ROOT) != null, 10000);
        assertEquals(plugins.urlBase(), ConfigManager.getInstance().getUrlBase());

        // no ID card on file: the prompt; cancel closes it, OK opens the ID screen
        click(main, R.id.tv_plane);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.bind_id_dialog_cancel_btn).performClick();
        assertTrue(!prompt.isShowing());
        click(main, R.id.tv_plane);
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_id_dialog_ok_btn).performClick();
        Intent changeId = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChangeIdActivity.class.getName(), changeId.getComponent().getClassName());
        shadowOf(main).receiveResult(changeId, Activity.RESULT_OK,
                new Intent().putExtra("id", "110101199001011234").putExtra("idType", "01"));

        // with the ID: access token from the backend, then plugin B0000014 from the plugin gateway
        click(main, R.id.tv_plane);
        Intent started = awaitPluginStart(main);
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("POST passengerTicket/caiKuTokenChangeAccessToken")));
        assertEquals(1, plugins.release("B0000014", "1.0.0").downloads);
        PafHybridframeActivity container = Robolectric.buildActivity(PafHybridframeActivity.class, started).create().get();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("文件已损坏，请重新打开"), 5000);
        assertTrue(container.isFinishing());
        String params = container.execPluginSync("file:///index.html", new JSONArray().put("pb_getParams").put(new JSONArray()));
        assertTrue(params, params.contains("AT-C1001-" + backend.users.get(TestSupport.PHONE).token));
    }

    @Test
    public void pluginAsksForApplyFormsThroughTheTravelListPage() throws Exception {
        BackendCore.state(backend).walletAccounts.put(UMID, "C1001");
        MainActivity main = logIn();
        shadowOf(main).receiveResult(idScreenRequest(main), Activity.RESULT_OK,
                new Intent().putExtra("id", "110101199001011234").putExtra("idType", "01"));
        click(main, R.id.tv_plane);
        PafHybridframeActivity container = Robolectric.buildActivity(PafHybridframeActivity.class, awaitPluginStart(main)).create().get();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("文件已损坏，请重新打开"), 5000);

        // the plugin's JS asks the host for apply forms: the travel list page opens with its query
        String query = "{\"tripNo\":\"T1\"}";
        container.execPluginSync("file:///index.html", new JSONArray().put("pb_openMerchantView")
                .put(new JSONArray().put(query).put("onApproval")));
        TestSupport.idle();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("consume/travelList.html", list.getStringExtra("url"));
        assertEquals(query, list.getStringExtra("json"));
        // the page hands the chosen forms back (pullEpayPlug type 1) and closes
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, list).setup().get();
        bridge(page).pullEpayPlug("1", "{\"applyFormNo\":[\"SQ1\",\"SQ2\"]}", "");
        TestSupport.idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderDetailFromAnH5PageStartsTheWalletPlugin() {
        BackendCore.state(backend).walletAccounts.put(UMID, "C1001");
        logIn();
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonWebActivity.class).putExtra("title", "行程").putExtra("url", "consume/travelList.html")).setup().get();
        bridge(page).pullEpayPlug("2", "{\"orderId\":\"O1\"}", "onDetail");
        awaitPluginStart(page);
        assertEquals("javascript:onDetail();", shadowOf(webView(page)).getLastLoadedUrl());
        assertEquals(1, plugins.release("B0000014", "1.0.0").downloads);
    }

    @Test
    public void unboundUserBindsThroughTheWalletPlugin() throws Exception {
        logIn();
        YiQiBaoBindActivity bind = openAccountScreen();
        assertEquals("尚未绑定易乾宝账户", ((TextView) bind.findViewById(R.id.tv_status)).getText().toString());
        bind.findViewById(R.id.btn_bind).performClick();
        Intent started = awaitPluginStart(bind);
        PafHybridframeActivity container = Robolectric.buildActivity(PafHybridframeActivity.class, started).create().get();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("文件已损坏，请重新打开"), 5000);
        // the plugin's answer (as its JS sends it through the bridge) reaches the bind screen
        container.execPluginSync("file:///index.html", new JSONArray().put("pb_finish")
                .put(new JSONArray().put("{\"resultCode\":\"1000\"}")));
        TestSupport.idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void boundUserSeesTheAccountFromTheBackend() {
        BackendCore.state(backend).walletAccounts.put(UMID, "C1001");
        // second start: auto-login inits the SDK too
        TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD, "");
        assertTrue(TestSupport.launch() instanceof MainActivity);
        assertTrue(CaiKuApplicationLike.isInitYiQIANBAO);
        assertEquals(UMID, CaiKuApplicationLike.MID);
        YiQiBaoBindActivity bind = openAccountScreen();
        TestSupport.idleUntil(() -> "已绑定易乾宝账户: C1001".equals(
                ((TextView) bind.findViewById(R.id.tv_status)).getText().toString()), 10000);
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("POST passengerTicket/getFcsCapsAccountMapInfo")));
    }

    @Test
    public void tokenOfAnotherSessionIsRefusedByTheBackend() {
        MainActivity main = logIn();
        shadowOf(main).receiveResult(idScreenRequest(main), Activity.RESULT_OK,
                new Intent().putExtra("id", "110101199001011234").putExtra("idType", "01"));
        backend.users.get(TestSupport.PHONE).token = "signed-in-elsewhere";
        click(main, R.id.tv_plane);
        TestSupport.idleUntil(() -> ShadowToast.showedToast("用户信息不匹配"), 10000);
    }

    @Test
    public void pluginGatewayDown() {
        BackendCore.state(backend).walletAccounts.put(UMID, "C1001");
        MainActivity main = logIn();
        shadowOf(main).receiveResult(idScreenRequest(main), Activity.RESULT_OK,
                new Intent().putExtra("id", "110101199001011234").putExtra("idType", "01"));
        plugins.stop();
        click(main, R.id.tv_plane);
        TestSupport.idleUntil(() -> ShadowToast.showedToast("请求失败，请检查网络"), 10000);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static WebView webView(CommonWebActivity page) {
        return ((WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.web_container)).getWebView();
    }

    /** The page's NATIVE bridge: the test makes the calls the page's JS makes (Robolectric runs no JS). */
    private static BaseJS bridge(CommonWebActivity page) {
        return (BaseJS) shadowOf(webView(page)).getJavascriptInterface("NATIVE");
    }

    /** A tap (ButterKnife lets the next tap through once the main looper has run). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** The ID screen request the air-ticket entry makes for a user without an ID card. */
    private static Intent idScreenRequest(MainActivity main) {
        click(main, R.id.tv_plane);
        ShadowDialog.getLatestDialog().findViewById(R.id.bind_id_dialog_ok_btn).performClick();
        shadowOf(main).getNextStartedActivity(); // the same start, in the list of all starts
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** My tab's user information → "易乾宝账户". */
    private YiQiBaoBindActivity openAccountScreen() {
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        TestSupport.idleUntil(() -> ((TextView) info.findViewById(R.id.tv_yqb_status)).getText().length() > 0
                && !info.getString(R.string.status_account_unknown).equals(
                ((TextView) info.findViewById(R.id.tv_yqb_status)).getText().toString()), 10000);
        info.findViewById(R.id.yiqianbao_account).performClick();
        Activity next = TestSupport.nextActivity(10000);
        return (YiQiBaoBindActivity) next;
    }

    private static Intent awaitPluginStart(Activity host) {
        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null
                && PafHybridframeActivity.class.getName().equals(started[0].getComponent().getClassName()), 15000);
        return started[0];
    }

    /** Publishes a plugin on the plugin gateway: its web files, with the Cordova files a container needs. */
    private void publish(String id) {
        Map<String, byte[]> archive = new LinkedHashMap<>();
        archive.put("index.html", ("<html><body>" + id + "</body></html>").getBytes(StandardCharsets.UTF_8));
        if (!"C9999999".equals(id)) {
            archive.put("appConfig.config", "{\"StartPage\":\"index.html\"}".getBytes(StandardCharsets.UTF_8));
            archive.put("relation.json", "{\"mustHave\":[],\"condition\":{}}".getBytes(StandardCharsets.UTF_8));
            for (String f : new String[]{"cordova.js", "cordova_plugins.js", "plugins/bridge/bridge.js",
                    "plugins/org.apache.cordova.dialogs/www/notification.js",
                    "plugins/org.apache.cordova.dialogs/www/android/notification.js"}) {
                archive.put(f, ("// " + f).getBytes(StandardCharsets.UTF_8));
            }
        }
        StringBuilder md5 = new StringBuilder();
        try {
            for (Map.Entry<String, byte[]> f : archive.entrySet()) {
                md5.append(f.getKey()).append('=').append(String.format("%032X",
                        new BigInteger(1, MessageDigest.getInstance("MD5").digest(f.getValue())))).append('\n');
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        archive.put("md5.list", md5.toString().getBytes(StandardCharsets.UTF_8));
        plugins.publish(id, "1.0.0", "20170406", PluginGateway.sevenZ(archive));
    }
}
