package com.pingan.caiku.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.pingan.caiku.R;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.service.crash.upload.CrashHandler;
import com.pingan.caiku.common.tinker.ui.TinkerActivity;
import com.pingan.caiku.common.util.GuideUtil;
import com.pingan.caiku.common.util.TinkerUtil;
import com.pingan.caiku.main.my.setting.SettingActivity;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * Crash capture and upload and the hot-fix from the app's start. Robolectric records the
 * services the app starts; the test runs each as the system would. CrashHandler writes its file and then calls
 * System.exit in one method (uncaughtException), so the test checks that the start installs it, and that the file
 * it leaves (the same stack trace text) is uploaded by the next start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashAndHotFixTest {
    private CaikuBackend backend;
    private Application app;

    @Before
    public void setUp() {
        // a new process: these keep their preferences in statics
        ReflectionHelpers.setStaticField(GuideUtil.class, "sp", null);
        ReflectionHelpers.setStaticField(TinkerUtil.class, "spUtil", null);
        backend = TestSupport.startBackendAndLogin(); // creates the manifest's application: the app's start
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    /** Runs the next service the app started whose class is {@code type}; null when there is none. */
    private Intent runStarted(Class<? extends Service> type) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                return intent;
            }
        }
        return null;
    }

    private static File leaveCrashFile() throws Exception {
        File file = new File(Config.CRASH_FILE_PATH);
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(file)) {
            new IllegalStateException("付款回调为空").printStackTrace(out);
        }
        return file;
    }

    @Test
    public void crashHandlerIsInstalledAndTheLeftCrashIsUploadedThenDeleted() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        GuideUtil.setGuideShowLog(app);
        File crash = leaveCrashFile();
        runStarted(CrashInfoUploadService.class);
        TestSupport.idleUntil(() -> !crash.exists(), 10000);
        assertEquals(1, BackendCore.state(backend).crashLogs.size());
        String log = BackendCore.state(backend).crashLogs.get(0).get("errorLogStr");
        assertTrue(log.startsWith("java.lang.IllegalStateException: 付款回调为空"));
        assertEquals("3.8.3", BackendCore.state(backend).crashLogs.get(0).get("appVersionName"));
    }

    @Test
    public void crashIsKeptWhileTheGuideIsStillDue() throws Exception {
        File crash = leaveCrashFile();
        int requests = backend.log.size();
        runStarted(CrashInfoUploadService.class);
        TestSupport.idle();
        assertTrue(crash.exists());
        assertEquals(requests, backend.log.size());
    }

    @Test
    public void publishedPatchIsDownloadedAndReported() throws Exception {
        // nothing published: the start's check downloads nothing
        runStarted(TinkerService.class);
        TestSupport.idleUntil(() -> backend.log.toString().contains("mobileHotUpdByAndroid"), 10000);
        TestSupport.idle();
        assertNull(runStarted(TinkerService.class));

        BackendCore.state(backend).patch = "patch-v2".getBytes("UTF-8");
        BackendCore.state(backend).patchVersion = 2;
        TinkerService.startActionUpdate(app);
        runStarted(TinkerService.class);
        final Intent[] download = new Intent[1];
        TestSupport.idleUntil(() -> (download[0] = shadowOf(app).peekNextStartedService()) != null, 10000);
        runStarted(TinkerService.class);
        TestSupport.idleUntil(() -> TinkerUtil.getTinkerVersion(app) == 2, 10000);
        assertEquals("patch-v2", new String(Files.readAllBytes(new File(Config.TINKER_SAVE_PATH).toPath()), "UTF-8"));
        runStarted(TinkerService.class); // the feedback
        TestSupport.idleUntil(() -> !BackendCore.state(backend).patchFeedback.isEmpty(), 10000);
        assertEquals(DeviceInfoUtil.getPhoneId() + "|2", BackendCore.state(backend).patchFeedback.get(0));
    }

    @Test
    public void fiveTapsOnTheSettingsTitleOpenTheHotFixScreen() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        for (int i = 0; i < 5; i++) {
            setting.findViewById(R.id.title_setting).performClick();
            TestSupport.idle();
        }
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(TinkerActivity.class.getName(), next.getComponent().getClassName());
        TinkerActivity tinker = Robolectric.buildActivity(TinkerActivity.class, next).setup().get();
        assertTrue(((TextView) tinker.findViewById(R.id.tv_info)).getText().toString().contains("补丁版本: 0"));
        tinker.findViewById(R.id.btn_load).performClick();
        assertEquals("没有已下载的补丁", ShadowToast.getTextOfLatestToast());
        while (shadowOf(app).getNextStartedService() != null) {
        }
        tinker.findViewById(R.id.btn_check).performClick();
        assertEquals(TinkerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(tinker.isFinishing());
    }
}
