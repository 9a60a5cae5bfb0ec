package com.fenrenix.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.PushUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** Start, long connection, keep-alive ping; and the gateway going down. */
public class PushConnectionTest extends PushServiceTestBase {

    @Test
    public void startRegistersTheDeviceWithTheGateway() {
        PushManager.startPushService(app, null);

        await(() -> device() != null && device().info.containsKey("bundle"));
        assertEquals(PushUtil.getAppId(app), device().app);
        assertEquals(app.getPackageName(), device().info.get("bundle"));
        assertTrue(gateway.requests.contains("/api/q/a/" + deviceId));
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pushServiceLogsInOverTheLongConnection() {
        startPush(null);

        assertEquals(1, device().logins.get());
        assertTrue(PushService.started);
    }

    @Test
    public void keepAliveAlarmPingsTheGatewayAndServerPingsAreAnswered() throws Exception {
        startPush(null);
        gateway.ping(deviceId, 7);
        await(() -> device().pings.contains(8L));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runStartedServices();
        await(() -> device().pings.contains(9L));
        assertTrue(alarms.peekNextScheduledAlarm() != null);
    }

    @Test
    public void droppedConnectionIsCountedAndReconnected() {
        startPush(null);
        gateway.setDown(true);
        await(() -> CounterPrefs.get("mpush_shared_line_error", 0) > 0);

        gateway.setDown(false);
        await(() -> gateway.isConnected(deviceId));
        assertTrue(device().logins.get() >= 2);
    }
}
