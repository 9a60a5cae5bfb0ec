package com.fenrenix.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.entity.NoticeModel;
import com.fenrenix.push.richmedia.MPushWebView;
import com.fenrenix.push.ui.act.ScreenNoticeAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** A signed gateway message reaching the app; and bad or repeated messages. */
public class PushDeliveryTest extends PushServiceTestBase {

    @Test
    public void gatewayMessageIsAckedAndShownAsNotification() throws Exception {
        startPush(null);
        String id = send("报销单已审批", "您提交的报销单已通过审批", new JSONObject().put("tp", 2).put("mode", 3));

        await(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        assertEquals("报销单已审批", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您提交的报销单已通过审批", n.extras.getString(Notification.EXTRA_TEXT));
        await(() -> device().acks.contains(id)); // the ack goes out on its own thread, apart from the show
        await(() -> device().viewIds.contains(id));
    }

    @Test
    public void passThroughMessageReachesTheReceiverListener() throws Exception {
        List<Map<String, String>> received = new ArrayList<>();
        startPush((ctx, title, content, ex) -> received.add(ex));
        JSONObject message = new JSONObject().put("title", "同步").put("content", "单据更新")
                .put("action", new JSONObject().put("tp", 0)).put("ex", new JSONObject().put("billId", "42"));
        gateway.send(deviceId, app.getPackageName(), message);

        await(() -> received.size() == 1);
        assertEquals("42", received.get(0).get("billId"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void clickOnNotificationOpensWhitelistedUrlAndReportsTheRead() throws Exception {
        startPush(null);
        String url = "https://ms.wallet-one.example/points";
        String id = send("积分", "积分到账", new JSONObject().put("tp", 3).put("val", url));
        await(() -> notifications().size() == 1);

        notifications().get(0).contentIntent.send();
        await(() -> device().readIds.contains(id));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MPushWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("mpushwebview-intent"));
    }

    @Test
    public void interactiveCategoryAddsButtonsThatBroadcastThePressedAction() throws Exception {
        startPush(null);
        JSONObject message = new JSONObject().put("title", "审批").put("content", "有新的待审批单据")
                .put("category", "two_interactive_action");
        gateway.send(deviceId, app.getPackageName(), message);

        await(() -> notifications().size() == 1);
        Notification.Action[] actions = notifications().get(0).actions;
        assertEquals(2, actions.length);
        assertEquals("查看", actions[0].title.toString());
        Intent pressed = shadowOf(actions[1].actionIntent).getSavedIntent();
        assertEquals("android.mpushservice.notification.action.INTERACTIVE", pressed.getAction());
        assertEquals("忽略", pressed.getStringExtra("KEY_PRESSED_ACTION"));
        assertTrue(pressed.getStringExtra("message_string").contains("two_interactive_action"));
    }

    @Test
    public void lockedScreenShowsTheScreenNotice() throws Exception {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        startPush(null);
        send("还款提醒", "本期账单明日到期", null);

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenNoticeAct.class.getName(), notice.getComponent().getClassName());
        NoticeModel model = (NoticeModel) notice.getSerializableExtra("SCREEN_NOTICE_BUNDLE_ITEM");
        assertEquals(app.getPackageName(), model.packageName);
        assertTrue(model.message.contains("还款提醒"));
    }

    @Test
    public void messageWithBadSignatureIsDropped() throws Exception {
        List<String> shown = showListener();
        startPush(null);
        JSONObject forged = new JSONObject().put("title", "中奖通知").put("content", "点击领取")
                .put("dna", "bm90IGEgc2lnbmF0dXJl");
        String forgedId = gateway.send(deviceId, app.getPackageName(), forged);
        String id = send("报销", "报销单已提交", null);

        await(() -> shown.contains(id) && device().acks.contains(id)); // acks are sent in order, apart from the show
        assertEquals(Collections.singletonList(id), shown);
        assertTrue(device().acks.contains(forgedId));
    }

    @Test
    public void repeatedMessageIsShownOnce() throws Exception {
        List<String> shown = showListener();
        startPush(null);
        JSONObject message = new JSONObject().put("id", "dup-1").put("title", "通知").put("content", "只显示一次");
        gateway.send(deviceId, app.getPackageName(), message);
        gateway.send(deviceId, app.getPackageName(), new JSONObject(message.toString()));
        String later = send("其后", "下一条", null);

        await(() -> shown.contains(later) && device().acks.contains(later)); // acks are sent in order, apart from the show
        assertEquals(Arrays.asList("dup-1", later), shown);
        assertEquals(2, device().acks.stream().filter("dup-1"::equals).count());
    }

    /** Ids of the messages shown, as the app's PushNotificationListener sees them. */
    private static List<String> showListener() {
        List<String> shown = new CopyOnWriteArrayList<>();
        PushManager.setNotificationListener((ctx, json) -> shown.add(idOf(json)), true);
        return shown;
    }

    private static String idOf(String json) {
        try {
            return new JSONObject(json).getString("id");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
