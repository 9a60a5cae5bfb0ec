package com.welvilio.agent.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pingan.caiku.stubs.ApmCollector;
import com.pingan.caiku.testing.TestSupport;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.crash.CrashManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent when its collector is down, refuses, or answers garbage. */
@RunWith(RobolectricTestRunner.class)
public class WelvilioErrorPathTest {
    private ApmCollector collector;

    @Before
    public void setUp() throws Exception {
        WelvilioAgentTest.grantRequestedPermissions(RuntimeEnvironment.getApplication());
        collector = new ApmCollector(WelvilioAgentTest.TOKEN).start();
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

    private void startAgent() {
        Welvilio.withApplicationToken(WelvilioAgentTest.TOKEN).withConfigUrl("https://metrics.example/")
                .start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void collectorDownLeavesAgentOff() throws Exception {
        collector.stop();
        startAgent();
        Thread.sleep(1000);
        assertFalse(AgentImpl.getInstance().isRunning());
        assertFalse(AgentConfig.getInstance().isRunning());
        assertFalse(AgentImpl.getInstance().getHandler().hasMessages(3));
    }

    @Test
    public void malformedConfigIsRetriedAndAgentStaysOff() {
        collector.answerGarbage(true);
        startAgent();
        TestSupport.idleUntil(() -> collector.configRequests().size() >= 2, 5000);
        assertTrue(collector.configRequests().get(1).getJSONObject("cr").getBoolean("r"));
        assertFalse(AgentImpl.getInstance().isRunning());
    }

    @Test
    public void refusedCrashUploadIsKeptAndSentLater() throws Exception {
        startAgent();
        TestSupport.idleUntil(() -> AgentImpl.getInstance().isRunning(), 5000);
        collector.refuseWith(503);
        Thread worker = new Thread(() -> {
            throw new ArithmeticException("divide by zero");
        });
        worker.start();
        worker.join();
        assertEquals(0, collector.uploads().size());
        assertFalse(CrashManager.getInstance().loadCrashes().isEmpty());

        collector.refuseWith(0);
        assertEquals(0, AgentImpl.getInstance().getUploadExecutor().upload(4));
        assertEquals("java.lang.ArithmeticException",
                collector.uploadRecords().get(0).getJSONObject("ci").getString("en"));
        assertTrue(CrashManager.getInstance().loadCrashes().isEmpty());
    }
}
