package com.valvabex.hybridframe2.plugin;

import static com.pingan.caiku.testing.TestSupport.idle;
import static com.pingan.caiku.testing.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvabex.common.widget.PafDialog;
import com.valvabex.cordova.CordovaWebView;
import com.valvabex.hybridframe.PluginLoader;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.pluginboard.plugin.FlowResult;
import com.valvabex.pluginboard.portals.Portals;
import com.valvabex.pluginboard.portals.SdkContext;
import com.valvabex.pluginboard.vehicle.PluginBoardConfig;
import com.valvabex.pluginboard.vehicle.VehicleManager;
import com.valvabex.spileboard.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The plugin container (PafHybridframeActivity) opened with a holder prepared as PluginLauncher prepares it,
 * and the JS → native bridge of its pages (the "_cordovaNative" calls that cordova.js makes).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginContainerTest {

    private static final String ID = "B0000014";
    private static final String VERSION = "1.0.3";
    private Activity host;
    private File pluginDir;
    private volatile String hostResult;

    @Before
    public void setUp() throws IOException {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext.getInstance().init(host.getApplication());
        HybridAppManager.initRoot(host.getFilesDir());
        pluginDir = HybridAppManager.getPluginDirFor(ID, VERSION);
        write(pluginDir, "appConfig.config", "{\"StartPage\":\"index.html\",\"welcomeAnimationDirection\":\"L\"}");
        write(pluginDir, "index.html", "<html><script src=\"cordova.js\"></script><body>ticket</body></html>");
        write(pluginDir, "relation.json", "{\"mustHave\":[],\"condition\":{}}");
        // this tree's own stand-ins of the Cordova files, not the framework's originals
        write(pluginDir, "cordova.js", "window.cordova = {};");
        write(pluginDir, "cordova_plugins.js", "cordova.define('cordova/plugin_list', function() {});");
        write(pluginDir, "plugins/bridge/bridge.js", "cordova.exec(null, null, 'Bridge', 'exec', []);");
        write(pluginDir, "md5.list", md5Line("appConfig.config") + "\n" + md5Line("index.html") + "\n" + md5Line("relation.json"));
        File sdk = HybridAppManager.getPluginDirFor("C9999999", "");
        write(sdk, "base.js", "var base = 1;");
        write(sdk, "md5.list", "base.js=" + FileHasher.hash(new File(sdk, "base.js")));
    }

    @Test
    public void launchReachesTheCordovaFileCheckAndExits() {
        PafHybridframeActivity container = open();
        idleUntil(() -> ShadowToast.showedToast("文件已损坏，请重新打开"), 5000);
        assertTrue(container.isFinishing());
    }

    @Test
    public void jsCallRunsInTheVehicleAndAnswersTheHost() {
        PafHybridframeActivity container = open();
        CordovaWebView page = page(container);
        CordovaWebView.ExposedJsApi bridge = bridge(page);

        assertEquals("{\"mid\":\"M01\"}", bridge.exec("Bridge", "execSync", null, "[\"pb_getParams\",[]]"));
        bridge.exec("Bridge", "exec", "Bridge1", "[\"pb_notifyResult\",[\"{\\\"resultCode\\\":\\\"1000\\\"}\"]]");
        idleUntil(() -> hostResult != null && shadowOf(page).getLastLoadedUrl().contains("callbackFromNative(\"Bridge1\",true,1"), 5000);
        assertEquals("{\"resultCode\":\"1000\"}", hostResult);
    }

    @Test
    public void browserPanelOpensOverThePageAndBackCancels() {
        PafHybridframeActivity container = open();
        bridge(page(container)).exec("Bridge", "execSync", null, "[\"pb_openBrowser\",[\"https://shop.example/item\",\"home\","
                + "\"{\\\"titleText\\\":\\\"商城\\\",\\\"titleFontColor\\\":\\\"333333\\\",\\\"titleBgColor\\\":\\\"ffffff\\\"}\"]]");
        idle();
        assertEquals("商城", ((TextView) container.findViewById(R.id.head_text)).getText().toString());
        WebView panelPage = (WebView) ((ViewGroup) container.findViewById(R.id.browser_browserlayout)).getChildAt(0);

        container.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(panelPage).getLastLoadedUrl().startsWith("pafuplugin://resultcallback?result="));
    }

    @Test
    public void pageCallsWithPartialDataKeepTheContainerUp() {
        ActivityController<PafHybridframeActivity> controller = launch();
        PafHybridframeActivity container = controller.get();
        CordovaWebView page = page(container);
        CordovaWebView.ExposedJsApi bridge = bridge(page);
        bridge.exec("Bridge", "execSync", null, "[\"pb_openBrowser\",[\"https://shop.example/item\",\"home\",\"{\\\"titleText\\\":\\\"商城\\\"}\"]]");
        idle();
        assertEquals("商城", ((TextView) container.findViewById(R.id.head_text)).getText().toString());

        bridge.exec("Bridge", "setHeader", "Bridge2", "[\"" + page.getPageUrl() + "\",\"行程\",\"{\\\"backgroundColor\\\":\\\"1f1f38\\\"}\"]");
        ArrayList<View> titles = new ArrayList<>();
        container.getWindow().getDecorView().findViewsWithText(titles, "行程", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());

        String detail = "file://" + new File(pluginDir, "detail.html");
        bridge.exec("Bridge", "openView", "Bridge3", "[{\"url\":\"" + detail + "\",\"viewId\":\"v2\",\"show\":false}]");
        bridge.exec("Bridge", "closeView", "Bridge4", "[\"v2\"]");
        idle();
        controller.destroy();
    }

    @Test
    public void nativeDialogShowsThePluginTextsAndClosesOnTap() {
        // the container itself has exited at the file check: the dialog call of the page is made on the host
        vehicle().handleNotification(host, "{\"status\":\"confirm\",\"title\":\"提示\",\"message\":\"确认退票?\","
                + "\"positiveText\":\"确定\",\"negativeText\":\"取消\",\"negativeAction\":\"cancelRefund()\"}");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PafDialog && dialog.isShowing());
        assertEquals("确认退票?", ((TextView) dialog.findViewById(R.id.paf_text_content)).getText().toString());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.paf_btn_positive)).getText().toString());

        dialog.findViewById(R.id.paf_btn_negative).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tamperedPageEndsWithFileErrorAndDropsThePlugin() throws IOException {
        write(pluginDir, "index.html", "<html><body>changed after install</body></html>");
        PafHybridframeActivity container = open();
        idleUntil(() -> !pluginDir.exists(), 5000);
        assertTrue(container.isFinishing());
        assertFalse(ShadowToast.showedToast("文件已损坏，请重新打开"));
    }

    @Test
    public void unknownServiceIsAnsweredAsInvalidAction() {
        CordovaWebView page = page(open());
        bridge(page).exec("Camera", "takePicture", "Camera1", "[]");
        idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:cordova.callbackFromNative(\"Camera1\",false,7,"));
    }

    @Test
    public void containerWithoutPendingPluginExits() {
        assertTrue(Robolectric.buildActivity(PafHybridframeActivity.class).create().get().isFinishing());
    }

    private VehicleManager vehicle() {
        return new VehicleManager(host, ID, "ps_001", "{\"mid\":\"M01\"}", null, null,
                new Portals.PAFPluginCallback() {
                    @Override
                    public void onPluginCallback(String result) {
                        hostResult = result;
                    }
                }, false, null);
    }

    private PafHybridframeActivity open() {
        return launch().get();
    }

    private ActivityController<PafHybridframeActivity> launch() {
        PluginHolder holder = PluginHolder.fromConfig(new FlowResult(ID, "20170406", VERSION));
        holder.vehicle = new PluginBoardConfig(vehicle(), holder);
        PluginLoader.launch(holder, host);
        return Robolectric.buildActivity(PafHybridframeActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static CordovaWebView page(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static CordovaWebView find(View view) {
        if (view instanceof CordovaWebView) {
            return (CordovaWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CordovaWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static CordovaWebView.ExposedJsApi bridge(CordovaWebView page) {
        return (CordovaWebView.ExposedJsApi) shadowOf(page).getJavascriptInterface("_cordovaNative");
    }

    private String md5Line(String name) {
        return name + "=" + FileHasher.hash(new File(pluginDir, name));
    }

    private static void write(File dir, String name, String content) throws IOException {
        FileUtils.writeStringToFile(new File(dir, name), content, "UTF-8");
    }
}
