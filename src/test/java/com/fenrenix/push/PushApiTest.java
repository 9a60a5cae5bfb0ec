package com.fenrenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.fenrenix.push.control.ClientInit;
import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.service.PushServiceTestBase;
import com.fenrenix.push.util.PushUtil;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

/** PushManager's settings API against the push gateway stand-in. */
public class PushApiTest extends PushServiceTestBase {

    /** Records what a CustomerPushSetCallback was told. */
    static final class Result implements CustomerPushSetCallback {
        volatile String success;
        volatile String error;
        volatile int status;

        @Override
        public void customerPushSetSuccess(String response) {
            success = response;
        }

        @Override
        public void customerPushSetError(int status, String msg) {
            this.status = status;
            error = msg;
        }

        boolean done() {
            return success != null || error != null;
        }
    }

    /** The app's start; settings calls run at once after the gateway answered /api/q/a. */
    private void startApi() {
        PushManager.startPushService(app, null);
        await(ClientInit::isInited);
    }

    private Result await(Result r) {
        await(r::done);
        return r;
    }

    @Test
    public void tagsAreAddedAndRemovedOnTheGateway() {
        startApi();
        assertTrue(await(newTag(true, "vip")).success != null);
        assertTrue(device().tags.contains("vip"));

        assertTrue(await(newTag(false, "vip")).success != null);
        assertFalse(device().tags.contains("vip"));
    }

    private Result newTag(boolean set, String tag) {
        Result r = new Result();
        if (set) {
            PushManager.setTag(r, tag);
        } else {
            PushManager.removeTag(r, tag);
        }
        return r;
    }

    @Test
    public void aliasIsSetOnTheGateway() {
        startApi();
        Result r = new Result();
        PushManager.setAlias("umid-1001", r);

        assertTrue(await(r).success.startsWith("set alias response is:"));
        assertEquals("umid-1001", device().aliases.get(device().app));
    }

    @Test
    public void ignorePushStopsGatewayMessages() {
        startApi();
        Result r = new Result();
        PushManager.setIgnorePush(true, r);

        assertTrue(await(r).success.startsWith("ignore success"));
        assertEquals(Boolean.TRUE, device().ignore.get(device().app));
    }

    @Test
    public void noPushStylesAreAddedAndRemoved() {
        startApi();
        Result add = new Result();
        PushManager.addNoPushMsgStyle(add, "ad", "promotion");
        assertTrue(await(add).success != null);
        assertTrue(device().noPushStyles.containsAll(java.util.Arrays.asList("ad", "promotion")));

        Result remove = new Result();
        PushManager.removeNoPushMsgStyle(remove, "ad");
        assertTrue(await(remove).success != null);
        assertEquals(Collections.singleton("promotion"), device().noPushStyles);
    }

    @Test
    public void settingsReportGatewayErrors() {
        startApi();
        gateway.setDown(true);
        Result r = new Result();
        PushManager.setAlias("umid-2002", r);

        assertEquals(503, await(r).status);
        assertTrue(r.error.contains("503"));
        assertNull(device().aliases.get(device().app));
    }

    @Test
    public void noDisturbTimeSilencesNotifications() throws Exception {
        startPush(null);
        PushManager.setNoDisturbTime(0, 0, 23, 59);
        PushManager.setNoDisturbStatus(true);
        assertTrue(PushManager.getNoDisturbStatus());
        assertEquals(Integer.valueOf(23), PushManager.getNoDisturbTime().get("no_disturb_end_hour"));

        // sound + vibrate requested, high priority
        gateway.send(deviceId, app.getPackageName(), new JSONObject().put("title", "夜间通知").put("content", "静默显示")
                .put("action", new JSONObject().put("tp", 2).put("mode", 3)).put("smode", 1));
        await(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertEquals(0, n.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        assertTrue(n.priority != Notification.PRIORITY_HIGH);
        await(() -> !device().viewIds.isEmpty() && PushUtil.isPushEnabled()); // shown id reported
    }

    @Test
    public void receiverListenersAreAskedInOrderUntilOneTakesTheMessage() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        PushReceiverListener longLived = (ctx, title, content, ex) -> calls.add("longLived:" + title);
        PushReceiverListener first = (ctx, title, content, ex) -> calls.add("first:" + title);
        startPush(longLived);
        PushManager.setReceiverListener(first, false);

        passThrough("m1");
        await(() -> calls.size() == 1);
        PushManager.removeReceiverListener(first);
        passThrough("m2");
        await(() -> calls.size() == 2);
        assertEquals(java.util.Arrays.asList("first:m1", "longLived:m2"), calls);
    }

    private void passThrough(String title) throws Exception {
        gateway.send(deviceId, app.getPackageName(), new JSONObject().put("title", title).put("content", "c")
                .put("action", new JSONObject().put("tp", 0)));
    }

    public static class BillActivity extends Activity {
    }

    @Test
    public void customViewIsRegisteredAndOpenedOnClick() throws Exception {
        startPush(null);
        PushManager.setCustomViews(Collections.<String, Class>singletonMap("bill", BillActivity.class));
        await(() -> device().screens.contains("bill"));

        String id = gateway.send(deviceId, app.getPackageName(), new JSONObject().put("title", "报销").put("content", "待审批")
                .put("action", new JSONObject().put("tp", 1).put("val", "bill")).put("ex", new JSONObject().put("billId", "7")));
        await(() -> notifications().size() == 1);
        Thread.sleep(1000); // a click within 1 s of another test's click is taken as a double click
        notifications().get(0).contentIntent.send();
        await(() -> device().readIds.contains(id));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", ((Map<?, ?>) opened.getSerializableExtra("ex")).get("billId"));
    }

    static final class BlueBuilder extends PushBaseNotificationBuilder {
        final int color = 0xff0000ff;
    }

    @Test
    public void notificationBuilderIsStored() throws Exception {
        startApi();
        PushManager.setNotificationBuilder(new BlueBuilder());

        String saved = app.getSharedPreferences("mpush_notification_builder_storage", Context.MODE_PRIVATE).getString("0", null);
        Object builder = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT))).readObject();
        assertEquals(0xff0000ff, ((BlueBuilder) builder).color);
    }

    @Test
    public void pushIdIsTheDeviceTheGatewayKnows() {
        String pushId = PushManager.getPushId(app);
        assertTrue(pushId.matches("[0-9a-f]{32}"));
        startApi();

        assertEquals(pushId, PushManager.getPushId(app));
        assertEquals("5f1a2b3c4d5e6f7a8b9c0d1e", gateway.device(pushId).app);
    }

    @Test
    public void adTypeMessagesAreRecognised() throws Exception {
        assertTrue(PushManager.isADRTypeMsg(Collections.singletonMap("adrType", "0")));
        assertFalse(PushManager.isADRTypeMsg(Collections.singletonMap("adrType", "1")));
        assertTrue(PushManager.isADRTypeMsg(new JSONObject().put("ex", new JSONObject().put("adrType", 0))));
        assertFalse(PushManager.isADRTypeMsg(new JSONObject().put("ex", new JSONObject())));
    }

    @Test
    public void checkValidAcceptsOnlyGatewaySignedPayloads() throws Exception {
        startApi();
        JSONObject message = new JSONObject().put("title", "t").put("content", "c");
        gateway.send(deviceId, app.getPackageName(), message); // signs it ("dna")

        assertTrue(PushManager.checkValid(app, message.toString()));
        assertFalse(PushManager.checkValid(app, message.put("content", "changed").toString()));
        assertEquals("1.9.6", PushManager.getSDKVersion());
    }

    @Test
    public void debugModeForcesTheStatisticsUpload() {
        startApi();
        String statis = "/api/statis/" + deviceId;
        await(() -> gateway.requests.contains(statis));
        int before = Collections.frequency(gateway.requests, statis);

        PushManager.setDebugMode(true);
        await(() -> Collections.frequency(gateway.requests, statis) > before);
        assertEquals("1.9.6", device().info.get("sdkver"));
        PushManager.setDebugMode(false);
    }
}
