package com.valvabex.pluginboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.pingan.caiku.stubs.PluginGateway;
import com.pingan.caiku.testing.TestSupport;
import com.valvabex.common.widget.PAPluginWindow;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.pluginboard.portals.Portals;
import com.valvabex.pluginboard.portals.SdkContext;
import com.valvabex.spileboard.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin SDK through Portals and the plugin's bridge calls, against the plugin gateway
 * stand-in; then gateway down, bad package and missing plugin. The test's own Cordova files are not the framework's
 * (hard-coded MD5s), so each launch ends at that integrity check; the bridge calls are made on the container behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalsTest {
    private static final String BUSINESS = "{\"dest\":\"A\",\"psStyle\":\"B\",\"ckToken\":\"FCSENT-42\"}";
    private PluginGateway gw;
    private Application app;
    private Activity host;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        gw = PluginGateway.start();
        ConfigManager.allUrl = gw.gatewayUrl();
        ConfigManager.urlBaseOverride = gw.urlBase();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f50617");
        SdkContext.getInstance().put(SdkContext.KEY_CORDOVA_ROOT, null);
        Portals.startSpileBoard(app, Env.STG, "M0001", "APP01", src -> "SIG-" + src);
        TestSupport.idleUntil(() -> SdkContext.getInstance().get(SdkContext.KEY_CORDOVA_ROOT) != null, 5000);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        publish("C9999999", "1.0.0");
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    @Test
    public void launchInstallsFromGatewayAndEndsAtIntegrityCheck() throws Exception {
        launch("B0000014");
        assertEquals(1, gw.release("B0000014", "1.0.0").downloads);
        assertTrue(gw.requests.contains("POST auth_plugin_module"));
        File dir = HybridAppManager.getPluginDirFor("B0000014", "1.0.0");
        assertTrue(new File(dir, "index.html").isFile());
        String registry = app.getSharedPreferences("spile_board_preferences", Context.MODE_PRIVATE).getAll().toString();
        assertTrue(registry, registry.contains("\"B0000014\":{\"runVersion\":\"1.0.0\""));
    }

    @Test
    public void jsCallReturnsVehicleResult() throws Exception {
        PafHybridframeActivity pha = launch("B0000031");
        JSONObject info = new JSONObject(call(pha, "pb_getMerchantInfo"));
        assertEquals("M0001", info.getString("merchantNo"));
        assertEquals("B0000031", info.getString("pluginId"));
        assertEquals("", call(pha, "pb_checkWallet"));
        android.content.pm.PackageInfo wallet = new android.content.pm.PackageInfo();
        wallet.packageName = "com.garnonia.zhifu.wallet.activity";
        shadowOf(app.getPackageManager()).installPackage(wallet);
        assertEquals("true", call(pha, "pb_checkWallet"));
    }

    @Test
    public void resultReachesHostCallback() throws Exception {
        PafHybridframeActivity pha = launch("B0000032");
        call(pha, "pb_finish", "{\"resultCode\":\"1000\"}");
        TestSupport.idleUntil(() -> !results.isEmpty(), 2000);
        assertEquals("{\"resultCode\":\"1000\"}", results.get(0));
    }

    @Test
    public void pluginOpensPlugin() throws Exception {
        PafHybridframeActivity pha = launch("B0000033");
        publish("B0000013", "2.0.0");
        call(pha, "pb_openPage", "B0000013", "{\"dest\":\"B\"}", "", "onBound", 0);
        TestSupport.idleUntil(() -> {
            for (Intent i; (i = shadowOf(pha).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && PafHybridframeActivity.class.getName().equals(i.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        }, 10000);
        assertEquals(1, gw.release("B0000013", "2.0.0").downloads);
    }

    @Test
    public void authAndTokenServices() throws Exception {
        PafHybridframeActivity pha = launch("B0000034");
        JSONObject auth = new JSONObject(call(pha, "pb_fetchToken", "0", false, "onInvalid"));
        assertEquals("1000", auth.getString("rCode"));
        call(pha, "pb_initPlugin", "B0000034", auth.getString("refreshToken"));
        JSONObject refreshed = new JSONObject(call(pha, "pb_fetchToken", "1", false, "onInvalid"));
        assertEquals("1000", refreshed.getString("rCode"));
        assertNotEquals(auth.getString("accessToken"), refreshed.getString("accessToken"));
        assertEquals(gw.grant("FCSENT-42").refreshToken, refreshed.getString("refreshToken"));
        JSONObject session = new JSONObject(call(pha, "pb_fetchSessionToken", true));
        assertEquals("1000", session.getString("rCode"));
    }

    @Test
    public void updateCheckInstallsNewVersion() throws Exception {
        startAndWait("B0000035");
        publish("B0000035", "1.0.1");
        Portals.startSpileBoard(app, Env.STG, "M0001", "APP01", src -> "SIG-" + src);
        TestSupport.idleUntil(() -> "1.0.1".equals(HybridAppManager.getInstance().getPlugin("B0000035").version), 10000);
        assertEquals(1, gw.release("B0000035", "1.0.1").downloads);
        assertTrue(new File(HybridAppManager.getPluginDirFor("B0000035", "1.0.1"), "md5.list").isFile());
    }

    @Test
    public void tokenVehicleSavesToken() throws Exception {
        PafHybridframeActivity pha = launch("B0000004");
        assertEquals("{\"rCode\":\"1000\"}", call(pha, "pb_saveToken", "RT-saved", "onSaved"));
        assertEquals("RT-saved", app.getSharedPreferences("AccountManager", Context.MODE_PRIVATE).getString("U1M0001", null));
    }

    @Test
    public void debugWindowListsInstalledPlugins() throws Exception {
        startAndWait("B0000036");
        PAPluginWindow window = new PAPluginWindow(app);
        ListView list = window.getContentView().findViewById(R.id.lv_plugin_detail);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_content)).getText()).append('\n');
        }
        assertTrue(texts.toString(), texts.toString().contains("下包地址 : " + gw.urlBase()));
        assertTrue(texts.toString(), texts.toString().contains("B0000036 : 1.0.0"));
    }

    @Test
    public void gatewayDown() {
        gw.stop();
        startApp("B0000099");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("请求失败，请检查网络"), 10000);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void badPackage() {
        gw.publish("B0000097", "1.0.0", "20170406", "not a 7z archive".getBytes(StandardCharsets.UTF_8));
        startApp("B0000097");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("安装失败，请稍后再试"), 10000);
        assertNull(HybridAppManager.getInstance().getPlugin("B0000097"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void missingPlugin() {
        startApp("B0000098");
        TestSupport.idleUntil(() -> ShadowToast.showedToast("插件B0000098不存在"), 10000);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private void startApp(String id) {
        Portals.startApp(host, id, "APP01", "{\"mid\":\"U1\",\"accessToken\":\"\"}", BUSINESS, null, results::add);
    }

    private Intent startAndWait(String id) {
        publish(id, "1.0.0");
        startApp(id);
        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    /** Listed, downloaded, installed, started: the container runs until the Cordova files' integrity check. */
    private PafHybridframeActivity launch(String id) {
        Intent intent = startAndWait(id);
        PafHybridframeActivity pha = Robolectric.buildActivity(PafHybridframeActivity.class, intent).create().get();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("文件已损坏，请重新打开"), 5000);
        assertTrue(pha.isFinishing());
        return pha;
    }

    /** The bridge call the plugin's JS makes: cordova.exec → execPluginSync([name, args]). */
    private static String call(PafHybridframeActivity pha, String name, Object... args) throws Exception {
        return pha.execPluginSync("file:///index.html", new JSONArray().put(name).put(new JSONArray(args)));
    }

    private void publish(String id, String version) {
        Map<String, String> files = new LinkedHashMap<>();
        files.put("index.html", "<html><body>" + id + " " + version + "</body></html>");
        if (!"C9999999".equals(id)) {
            files.put("appConfig.config", "{\"StartPage\":\"index.html\",\"WindowHeight\":100,\"WindowWidth\":100}");
            files.put("relation.json", "{\"mustHave\":[],\"condition\":{}}");
            files.put("cordova.js", "// made by the test, not the framework's file");
            files.put("cordova_plugins.js", "cordova.define('cordova/plugin_list', function(r, e, m) { m.exports = []; });");
            files.put("plugins/bridge/bridge.js", "// test bridge");
            files.put("plugins/org.apache.cordova.dialogs/www/notification.js", "// test notification");
            files.put("plugins/org.apache.cordova.dialogs/www/android/notification.js", "// test android notification");
        }
        Map<String, byte[]> archive = new LinkedHashMap<>();
        StringBuilder md5 = new StringBuilder();
        for (Map.Entry<String, String> f : files.entrySet()) {
            byte[] bytes = f.getValue().getBytes(StandardCharsets.UTF_8);
            archive.put(f.getKey(), bytes);
            md5.append(f.getKey()).append('=').append(hex(bytes)).append('\n');
        }
        archive.put("md5.list", md5.toString().getBytes(StandardCharsets.UTF_8));
        gw.publish(id, version, "20170406", PluginGateway.sevenZ(archive));
    }

    private static String hex(byte[] data) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
