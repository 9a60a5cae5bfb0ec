package com.welvilio.agent.android.harvest.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.welvilio.activity.ActivityTrail;
import com.welvilio.core.AgentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The app's click/page hooks build the user-action trail attached to crashes and interactions. */
@RunWith(RobolectricTestRunner.class)
public class CrashTrailTest {

    @Test
    public void clicksAndPageSelectionsFormTheTrailUpToTheAskedTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        button.setId(android.R.id.button1);

        CrashTrail.getInstance().onClickEventEnter(button, activity);
        long afterClick = AgentConfig.getUptimeUs();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        CrashTrail.getInstance().onPageSelectedEnter(2, CrashTrailTest.class);

        String trail = ActivityTrail.getTrail(AgentConfig.getUptimeUs());
        int click = trail.indexOf("@Activity:onClick(Button#button1)");
        int page = trail.indexOf("@CrashTrailTest:onPageSelected([2])");
        assertTrue(trail, click >= 0 && page > click);

        String earlier = ActivityTrail.getTrail(afterClick);
        assertTrue(earlier, earlier.contains("onClick(Button#button1)"));
        assertFalse(earlier, earlier.contains("onPageSelected"));
    }
}
