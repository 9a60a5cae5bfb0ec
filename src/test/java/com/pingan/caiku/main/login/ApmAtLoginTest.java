package com.pingan.caiku.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pingan.caiku.MainActivity;
import com.pingan.caiku.stubs.ApmCollector;
import com.pingan.caiku.testing.TestSupport;
import com.welvilio.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The APM agent is started at login for a user with enabledKY, and asks the collector for its config. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApmAtLoginTest {

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    @Test
    public void loginOfAnApmUserReachesTheCollector() throws Exception {
        TestSupport.startStandIns();
        ApmCollector collector = TestSupport.apmCollector();
        Activity login = TestSupport.launch();
        assertTrue(TestSupport.logInOnScreen(login, TestSupport.PHONE_APM, TestSupport.PASSWORD) instanceof MainActivity);

        TestSupport.idleUntil(() -> !collector.configRequests().isEmpty(), 10000);
        JSONObject h = collector.configRequests().get(0).getJSONObject("h");
        assertEquals("caiku-apm-token", h.getString("ai"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), h.getJSONObject("di").getString("an"));
    }
}
