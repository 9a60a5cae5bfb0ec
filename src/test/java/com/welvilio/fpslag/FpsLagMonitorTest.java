package com.welvilio.fpslag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.pingan.caiku.stubs.ApmCollector;
import com.pingan.caiku.testing.TestSupport;
import com.welvilio.agent.android.Welvilio;
import com.welvilio.agent.android.comm.data.ActivityResultBean;
import com.welvilio.agent.android.comm.data.LagResultBean;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/**
 * Frames reported by Choreographer become a lag result when a second shows 40 fps or less. The test stands in
 * for Choreographer (Robolectric's never goes idle under a callback that re-posts itself) and calls doFrame.
 */
@RunWith(RobolectricTestRunner.class)
public class FpsLagMonitorTest {
    private ApmCollector collector;

    @After
    public void tearDown() {
        if (AgentImpl.getInstance() != null) {
            AgentImpl.getInstance().shutdown();
        }
        collector.stop();
        Welvilio.configUrlOverride = null;
    }

    /** One second of frames, {@code intervalMs} apart. */
    private static void frames(long intervalMs) {
        for (long t = 0; t < 1000; t += intervalMs) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(intervalMs));
            FpsCollector.getInstance().doFrame(SystemClock.uptimeMillis() * 1_000_000L);
        }
    }

    @Test
    public void aSlowSecondBecomesOneLagResult() throws Exception {
        collector = new ApmCollector("caiku-apm-token").start();
        Welvilio.configUrlOverride = collector.url("/config");
        Welvilio.withApplicationToken("caiku-apm-token").withConfigUrl("https://metrics.example/").start(RuntimeEnvironment.getApplication());
        TestSupport.idleUntil(() -> AgentImpl.getInstance().isRunning(), 5000);
        FpsLagMonitor monitor = AgentImpl.getInstance().getLagCollector();
        ActivityResultBean page = new ActivityResultBean();
        page.mStartTimeUs = AgentConfig.getUptimeUs();

        frames(16);   // smooth: no result
        frames(33);   // about 30 fps
        frames(16);   // closes the slow second
        page.mEndTimeUs = AgentConfig.getUptimeUs();

        List lags = monitor.collectLags(page);
        assertEquals(1, lags.size());
        int fps = ((LagResultBean) lags.get(0)).mFrameCount;
        assertTrue("fps " + fps, fps >= 25 && fps <= 35);
        long start = ((LagResultBean) lags.get(0)).mStartTime;
        assertTrue("start " + start, start >= page.mStartTimeUs && start <= page.mEndTimeUs);
        assertTrue(monitor.collectLags(page).isEmpty());
    }
}
