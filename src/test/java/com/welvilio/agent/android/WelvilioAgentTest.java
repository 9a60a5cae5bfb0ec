package com.welvilio.agent.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.pingan.caiku.stubs.ApmCollector;
import com.pingan.caiku.testing.TestSupport;
import com.welvilio.agent.android.comm.upload.DataMakerTest;
import com.welvilio.agent.android.comm.upload.UploadExecutor;
import com.welvilio.collector.DataCollector;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.crash.CrashEntry;
import com.welvilio.crash.CrashManager;
import com.welvilio.devicestate.NetworkUtils;
import com.welvilio.json.JSONObject;
import com.welvilio.log.FileLogger;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;
import com.welvilio.net.format.NativeCrashJniUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The APM agent's jobs, started as SplashActivity starts it, against the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelvilioAgentTest {
    static final String TOKEN = "caiku-apm-token";

    private ApmCollector collector;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantRequestedPermissions(app);
        collector = new ApmCollector(TOKEN).start();
        Welvilio.configUrlOverride = collector.url("/config");
    }

    @After
    public void tearDown() {
        if (AgentImpl.getInstance() != null) {
            AgentImpl.getInstance().shutdown();
        }
        collector.stop();
        Welvilio.configUrlOverride = null;
    }

    /** The manifest's network permissions, granted as the installer grants them (the agent checks them itself). */
    static void grantRequestedPermissions(Application app) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED,
                PackageInfo.REQUESTED_PERMISSION_GRANTED};
    }

    /** As SplashActivity.onLoginSuccess does, then waits for the config answer. */
    private AgentImpl start() {
        assertTrue(Welvilio.withApplicationToken(TOKEN).withConfigUrl("https://metrics.example/").start(app));
        TestSupport.idleUntil(() -> AgentImpl.getInstance().isRunning(), 5000);
        return AgentImpl.getInstance();
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject o : items) {
            if (value.equals(o.optString(key))) {
                return o;
            }
        }
        throw new AssertionError("no " + key + "=" + value + " in " + items);
    }

    @Test // config request from what the agent knows, collectors and upload timer running
    public void startFetchesConfigAndRuns() {
        AgentImpl agent = start();
        JSONObject h = collector.configRequests().get(0).getJSONObject("h");
        assertEquals(TOKEN, h.getString("ai"));
        assertEquals(Agent.getAgentVersion(), h.getString("sv"));
        assertEquals(app.getPackageName(), h.getJSONObject("di").getString("an"));
        assertEquals(collector.url("/upload"), AgentConfig.getInstance().getUploadUrl());
        assertTrue(agent.getHandler().hasMessages(3));
    }

    @Test // device state and network state in the config request, TCP ping at the collector's port
    public void deviceStateAndTcpPingReachCollector() {
        start();
        TestSupport.idleUntil(() -> collector.pings() > 0, 5000);
        JSONObject cr = collector.configRequests().get(0).getJSONObject("cr");
        assertTrue(cr.getJSONObject("ds").has("aum"));
        assertTrue(cr.getJSONObject("nsi").has("am"));
        assertTrue(NetworkUtils.isNetworkGood());
    }

    @Test // each trigger type uploads; the answer nt:false stops the timer and the tracing
    public void uploadsByTriggerUntilCollectorSaysStop() {
        collector.setUploadQuota(4);
        AgentImpl agent = start();
        UploadExecutor uploads = agent.getUploadExecutor();
        for (int type = 1; type <= 4; type++) {
            assertEquals(0, uploads.upload(type));
        }
        assertEquals(4, collector.uploads().size());
        Map<String, String> headers = collector.uploadHeaders().get(0);
        assertEquals(app.getPackageName() + "_" + agent.getNetworkUtils().getDeviceId(), headers.get("appInfo"));
        assertFalse(agent.getHandler().hasMessages(3));
        assertFalse(AgentImpl.shouldTrace("com.pingan.caiku.SplashActivity"));
    }

    @Test // an uncaught exception is stored and sent at once (type 5), then leaves the store
    public void uncaughtCrashIsUploaded() throws Exception {
        start();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "expense-sync");
        worker.start();
        worker.join();
        JSONObject crash = find(collector.crashes(), "en", "java.lang.IllegalStateException");
        assertEquals("expense-sync", crash.getString("tn"));
        assertTrue(crash.getString("ed").contains("boom"));
        assertTrue(CrashManager.getInstance().loadCrashes().isEmpty());
    }

    @Test // events, logs, pages, user crashes and member id reach the collector
    public void customDataIsUploaded() {
        AgentImpl agent = start();
        NetworkUtils.setMemberId("member-7");
        DataCollector.recordEvent("e1", "submitExpense", Collections.singletonMap("amount", "12"));
        DataCollector.recordLog("member-7", "opened drafts");
        DataCollector.recordTrace("p1", "DraftPage");
        DataCollector.recordMessage("p1", "DraftPage");
        DataCollector.recordCrash("ParseError", "bad amount", "at Draft.parse");
        agent.getUploadExecutor().upload(4);
        JSONObject d = collector.uploadRecords().get(0);
        assertEquals("{\"amount\":\"12\"}", d.getJSONArray("s").getJSONObject(0).getString("kv"));
        assertEquals("opened drafts", d.getJSONArray("dl").getJSONObject(0).getString("di"));
        assertEquals("DraftPage", d.getJSONArray("aar").getJSONObject(0).getJSONObject("aa").getString("an"));
        JSONObject userCrash = d.getJSONArray("dci").getJSONObject(0);
        assertEquals("ParseError", userCrash.getString("en"));
        assertEquals("member-7", userCrash.getJSONObject("ds").getString("mi"));
    }

    @Test // an event parameter without a value, and the page still open when the app exits
    public void emptyEventValueAndOpenPageOnExitAreUploaded() {
        AgentImpl agent = start();
        Map<String, String> params = new HashMap<>();
        params.put("amount", "12");
        params.put("note", null);
        DataCollector.recordEvent("e1", "submitExpense", params);
        DataCollector.recordTrace("p1", "DraftPage");
        DataCollector.recordMessage("p1", "DraftPage");
        agent.getUploadExecutor().upload(4);
        JSONObject d = collector.uploadRecords().get(0);
        assertEquals("{\"amount\":\"12\"}", d.getJSONArray("s").getJSONObject(0).getString("kv"));
        DataCollector.recordTrace("p2", "ApprovalPage");
        agent.getUploadExecutor().upload(1);
        JSONObject last = collector.uploadRecords().get(1).getJSONArray("aar").getJSONObject(0);
        assertEquals("ApprovalPage", last.getJSONObject("aa").getString("an"));
        assertTrue(last.getBoolean("iq"));
    }

    @Test // the native side's trace and crash callbacks, stored for the next config request
    public void nativeCallbacksStoreCrashWithTrace() {
        start();
        NativeCrashJniUtil jni = new NativeCrashJniUtil();
        jni.addCrashTrace("decodeFrame", "frame=3");
        jni.throwNativeCrash("SIGSEGV");
        CrashEntry stored = null;
        for (Object o : CrashManager.getInstance().loadCrashes()) {
            if ("SIGSEGV".equals(((CrashEntry) o).getCrashLog().mErrorName)) {
                stored = (CrashEntry) o;
            }
        }
        assertTrue(stored.getCrashLog().mErrorDump.contains("decodeFrame@frame=3(自定义)"));
    }

    @Test // the make-data switch repeats the last queued upload item N times
    public void dataMakerRepeatsLastItem() throws Exception {
        AgentImpl agent = start();
        DataMakerTest maker = DataMakerTest.getInstance();
        // the shipped welvilio_make_data.properties says make_data_open=false: the switch stays off
        maker.setRepeatCount(2);
        assertFalse(maker.needMakeData());
        // what "make_data_open=true" in the asset sets
        Field open = DataMakerTest.class.getDeclaredField("makeDataOpen");
        open.setAccessible(true);
        open.setBoolean(maker, true);
        try {
            agent.getUploadExecutor().addNewUploadData(false, false);
            agent.getUploadExecutor().upload(3);
            assertEquals(3, collector.uploadRecords().size());
            assertFalse(maker.needMakeData());
        } finally {
            open.setBoolean(maker, false);
        }
    }

    @Test // the SDK logger can be swapped; levels filter and bad levels are refused
    public void loggingGoesToChosenLogger() throws Exception {
        File file = File.createTempFile("welvilio", ".log");
        Logger fileLogger = new FileLogger(file.getPath());
        LogManager.setLogger(fileLogger);
        try {
            fileLogger.setLevel(2);
            LogManager.getLogger().info("hidden");
            LogManager.getLogger().warn("upload slow");
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            assertTrue(text.contains("[warn] upload slow"));
            assertFalse(text.contains("hidden"));
            try {
                fileLogger.setLevel(9);
                throw new AssertionError("level 9 accepted");
            } catch (IllegalArgumentException expected) {
                // "Log level is not between ERROR and DEBUG"
            }
        } finally {
            LogManager.setLogger(AgentConfig.androidLogger);
        }
    }
}
