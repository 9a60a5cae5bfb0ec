package com.valvabex.hybridframe2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.pingan.caiku.stubs.PluginGateway;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.plugin.PluginPackageParser;
import com.valvabex.pluginboard.portals.SdkContext;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** HAM's own calls: manifest and package download from the package host, install from the 7z. */
@RunWith(RobolectricTestRunner.class)
public class HybridAppManagerTest {
    private PluginGateway host;
    private String base;

    @Before
    public void setUp() {
        host = PluginGateway.start();
        base = ConfigManager.urlBaseOverride = host.urlBase();
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.getInstance().init(app);
        HybridAppManager.initRoot(new File(app.getFilesDir(), "HF-Support/" + ConfigManager.getInstance().getAppModel()));
    }

    @After
    public void tearDown() {
        ConfigManager.urlBaseOverride = null;
        host.stop();
    }

    @Test
    public void downloadsManifestAndPackageThenInstallsIt() throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("md5.list", "cordova.js=1B9B60B0A7185CE4B4C4AAFC167E0BE1\n".getBytes(StandardCharsets.UTF_8));
        files.put("plugins/bridge/bridge.js", "window.bridge = {};".getBytes(StandardCharsets.UTF_8));
        host.publish("C9999999", "1.0.1", "20170406", PluginGateway.sevenZ(files));
        host.publish("C9999999", "1.0.2", "20170406", PluginGateway.sevenZ(files));

        PluginPackageParser manifest = HybridAppManager.downloadManifest(base + "/plugins/C9999999/manifest.json");
        assertEquals("C9999999", manifest.pluginId);
        assertEquals("1.0.2", manifest.version);
        assertEquals("20170406", manifest.frameVersion);

        HybridAppManager.downloadResource(base + "/plugins/C9999999/1.0.2/C9999999.7z",
                new File(HybridAppManager.getDownloadDir(), "C9999999.7z"));
        assertEquals(1, host.release("C9999999", "1.0.2").downloads);
        HybridAppManager.installIfNeeded(manifest);

        File dir = HybridAppManager.getPluginDirFor("C9999999", "1.0.2");
        assertEquals("window.bridge = {};", FileUtils.readFileToString(new File(dir, "plugins/bridge/bridge.js"), "UTF-8"));
        assertTrue(new File(dir, "md5.list").isFile());
        assertEquals("1.0.2", HybridAppManager.getInstance().getPlugin("C9999999").version);
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("spile_board_preferences", 0)
                .getString("pluginInfos", "{}");
        assertEquals("1.0.2", new JSONObject(saved).getJSONObject("C9999999").getString("runVersion"));
    }

    @Test
    public void missingResourcesFailAfterEveryHostWasTried() {
        try {
            HybridAppManager.downloadManifest(base + "/plugins/B0000404/manifest.json");
            fail("manifest of an unpublished plugin");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("code=404"));
        }
        assertEquals(3, Collections.frequency(host.requests, "GET /plugins/B0000404/manifest.json"));

        File target = new File(HybridAppManager.getDownloadDir(), "B0000404.7z");
        try {
            HybridAppManager.downloadResource(base + "/plugins/B0000404/1.0.0/B0000404.7z", target);
            fail("package of an unpublished plugin");
        } catch (IOException expected) {
            assertEquals(2, Collections.frequency(host.requests, "GET /plugins/B0000404/1.0.0/B0000404.7z"));
        }
        assertFalse(target.exists());
    }

    @Test
    public void aBrokenPackageIsNotInstalled() throws Exception {
        FileUtils.writeStringToFile(new File(HybridAppManager.getDownloadDir(), "B0000098.7z"), "not a 7z archive", "UTF-8");
        PluginPackageParser manifest = PluginPackageParser.parse("{\"pluginId\":\"B0000098\",\"version\":\"2.0.0\",\"frameVersion\":\"20170406\"}");

        HybridAppManager.installIfNeeded(manifest);

        assertNull(HybridAppManager.getInstance().getPlugin("B0000098"));
        assertEquals(0, HybridAppManager.getPluginDirFor("B0000098", "2.0.0").list().length);
    }
}
