package com.a.a.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;

import com.a.a.config.ConfigManager2;
import com.a.a.d.config.Config;
import com.brirolin.sdk.util.RootChecker;
import com.pingan.caiku.stubs.AnalyticsCollector;
import com.pingan.caiku.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

/** The analytics SDK started and used through its public calls against the stand-in collector. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectorTest {
    private static final String KEY = "caiku-des-key";
    private AnalyticsCollector collector;
    private Application app;

    @Before
    public void setUp() throws Exception {
        collector = new AnalyticsCollector(KEY).start();
        Config.desKey = KEY;
        Config.configUrl = collector.url("/config");
        Config.suffix = collector.url("/upload");
        app = RuntimeEnvironment.getApplication();
        // the SDK's singletons live as long as the process: each test is a fresh process
        ReflectionHelpers.setStaticField(DataCollector2.class, "instance", null);
        ReflectionHelpers.setStaticField(DataSender.class, "instance", null);
        ReflectionHelpers.setStaticField(ReportManager.class, "instance", null);
        DataCollector.uuid = "";
        DataCollector.channel = "";
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    /** Starts the SDK as an app would and waits for the collector's config (trigger 0: each record sent at once). */
    private SharedPreferences start(int gzip) {
        collector.setConfig("trigger", 0);
        collector.setConfig("gzip", gzip);
        DataCollector.init(app, "caiku", "caiku-app-key", "huawei", false);
        final SharedPreferences dc = app.getSharedPreferences("dc", 0);
        TestSupport.idleUntil(() -> dc.getInt("config trigger", -1) == 0, 10000);
        return dc;
    }

    private File[] storedFiles() {
        return new File(app.getFilesDir(), "log").listFiles();
    }

    @Test
    public void startFetchesConfigOncePerDay() {
        SharedPreferences dc = start(1);
        assertEquals(1, dc.getInt("config gzip", 0));
        assertTrue(ConfigManager2.isGzip());
        assertEquals(1, collector.configRequests());
        ConfigManager2.fetchConfig(dc);
        assertEquals(1, collector.configRequests());
    }

    @Test
    public void eventIsEncryptedAndUploaded() {
        start(1);
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "12.50");
        DataCollector.sendEvent("submit_reimbursement", 0, 0, params, "reimburse");
        TestSupport.idleUntil(() -> collector.records("5").size() == 1, 10000);
        Map<String, String> event = collector.records("5").get(0);
        assertEquals("submit_reimbursement", event.get("en"));
        assertEquals("12.50", event.get("_amount"));
        assertEquals("reimburse", event.get("gp"));
        assertEquals("caiku", event.get("aid"));
        assertEquals("caiku-app-key", event.get("ac"));
        assertEquals(DataCollector.getUuid(app), event.get("did"));
        assertEquals("huawei", event.get("mid"));
        TestSupport.idleUntil(() -> storedFiles().length == 0, 5000);
    }

    @Test
    public void eventOfAboutFiftyFiveKilobytesIsUploadedWhole() {
        start(0);
        StringBuilder note = new StringBuilder();
        while (note.length() < 55600) {
            note.append("0123456789");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("note", note.toString());
        DataCollector.sendEvent("attach_note", 0, 0, params, null);
        TestSupport.idleUntil(() -> collector.records("5").size() == 1, 10000);
        assertEquals(note.toString(), collector.records("5").get(0).get("_note"));
    }

    @Test
    public void configAnswerWithoutABodyIsNoCrash() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/config", ex -> {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            requests.incrementAndGet();
        });
        empty.start();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Config.configUrl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/config";
            DataCollector.init(app, "caiku", "caiku-app-key", "huawei", false);
            TestSupport.idleUntil(() -> requests.get() == 1, 10000);
            Thread.sleep(500);
            TestSupport.idle();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            empty.stop(0);
        }
    }

    @Test
    public void deviceIdPersists() {
        String id = DataCollector.getUuid(app);
        assertEquals(36, id.length());
        DataCollector.uuid = "";
        assertEquals(id, DataCollector.getUuid(app));
        DataCollector.setChannel(app, "xiaomi");
        DataCollector.channel = "";
        assertEquals("xiaomi", DataCollector.getChannel(app));
    }

    @Test
    public void pagesAndSessionEnd() {
        start(0);
        ReportManager reports = ReportManager.getInstance();
        reports.reportPageView("MainActivity", null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        reports.reportPageView("ReimbursementActivity", null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        reports.reportPageExit("MainActivity");
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        reports.reportSessionEnd(2, System.currentTimeMillis());
        TestSupport.idleUntil(() -> collector.records("2").size() == 1, 10000);
        List<Map<String, String>> views = collector.records("3");
        assertEquals("MainActivity", views.get(0).get("url"));
        assertEquals("ReimbursementActivity", views.get(1).get("url"));
        assertEquals("MainActivity", views.get(1).get("ref"));
        assertEquals("MainActivity", collector.records("4").get(0).get("url"));
        assertEquals("2", collector.records("2").get(0).get("pc"));
    }

    @Test
    public void launchReportsRootedDevice() {
        ShadowBuild.setTags("test-keys");
        start(0);
        ReportManager.getInstance().reportLaunch();
        TestSupport.idleUntil(() -> collector.records("1").size() == 1, 10000);
        assertEquals("1", collector.records("1").get(0).get("crk"));
        ShadowBuild.setTags("release-keys");
        assertFalse(new RootChecker().isRooted());
    }

    @Test
    public void collectorDownKeepsRecordsAndRetries() throws Exception {
        start(0);
        collector.stop();
        DataCollector.sendEvent("load_bank_list", 0, 0, null, null);
        TestSupport.idleUntil(() -> storedFiles().length == 1, 5000);
        Thread.sleep(500);
        collector.start();
        Thread.sleep(500);
        assertEquals(0, collector.records(null).size());
        assertEquals(1, storedFiles().length);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        TestSupport.idleUntil(() -> collector.records("5").size() == 1 && storedFiles().length == 0, 10000);
    }

    /** The system's ranking of this process, as Android sets it when the app's last activity leaves the screen. */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void checkedEventIsSentOnlyWhileAnActivityIsInFront() {
        start(0);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        HashMap<String, String> params = new HashMap<>();
        params.put("claimId", "CL-404");
        DataCollector.sendEventChecked("approve_claim", 0, 0, params, "approval", "caiku-hr", "hr-channel");
        TestSupport.idleUntil(() -> collector.records("5").size() == 1, 10000);
        Map<String, String> event = collector.records("5").get(0);
        assertEquals("approve_claim", event.get("en"));
        assertEquals("CL-404", event.get("_claimId"));
        assertEquals("caiku-hr", event.get("aid"));

        screen.pause().stop().destroy();
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        DataCollector.sendEventChecked("reject_claim", 0, 0, params, "approval", "caiku-hr", "hr-channel");
        DataCollector.sendEvent("after_reject", 0, 0, null, null);
        TestSupport.idleUntil(() -> collector.records("5").size() == 2, 10000);
        assertEquals("after_reject", collector.records("5").get(1).get("en"));
    }

    @Test
    public void startReportsStoredCrashWhileInFront() throws Exception {
        File crashes = new File(app.getFilesDir(), "crash");
        crashes.mkdirs();
        try (FileWriter out = new FileWriter(new File(crashes, "crash_1"))) {
            out.write("java.lang.NullPointerException\\tat com.pingan.caiku.MainActivity.onCreate\n");
        }
        // the config a previous run fetched: each record is sent at once, also before this run's config arrives
        app.getSharedPreferences("dc", 0).edit().putInt("config trigger", 0).commit();
        Robolectric.buildActivity(Activity.class).setup();
        start(0);
        TestSupport.idleUntil(() -> collector.records("6").size() == 1, 10000);
        assertEquals("java.lang.NullPointerException\tat com.pingan.caiku.MainActivity.onCreate",
                collector.records("6").get(0).get("st"));
        assertTrue(new File(app.getFilesDir(), "backup/crash_1").exists());
        assertFalse(new File(crashes, "crash_1").exists());
    }
}
