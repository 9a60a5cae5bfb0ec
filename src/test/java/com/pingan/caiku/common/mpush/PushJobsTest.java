package com.pingan.caiku.common.mpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.ShadowLocalServerSocket;
import com.pingan.caiku.MainActivity;
import com.pingan.caiku.common.mpush.receiver.MyPushMessageReceiver;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.stubs.BackendCore;
import com.pingan.caiku.stubs.CaikuBackend;
import com.pingan.caiku.stubs.PushGateway;
import com.pingan.caiku.testing.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Push from the app's start: the application starts push against the
 * gateway stand-in, login sends the push id to the backend, gateway messages reach MyPushMessageReceiver, and a
 * click on an untrusted link shows the warning screen, then the main screen. One test runs the push process: the
 * push SDK's connection and its singletons live for the whole process, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowLocalServerSocket.class)
public class PushJobsTest {
    private ServiceController<PushService> service;
    private int startId;

    @After
    public void tearDown() {
        TestSupport.stopStandIns();
    }

    @Test
    public void pushRunsFromTheAppsStartToTheWarningScreen() throws Exception {
        CaikuBackend backend = TestSupport.startStandIns();
        PushGateway gateway = TestSupport.pushGateway();
        Application app = RuntimeEnvironment.getApplication(); // the process starts: CaiKuApplicationLike.onCreate
        // the SDK broadcasts through createPackageContext(own package): let it find the running app, as on a phone
        Map<String, WeakReference<Object>> packages =
                ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mResourcePackages");
        packages.put(app.getPackageName(), new WeakReference<>(ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo")));
        String pushId = PushManager.getPushId(app);
        runStartedServices(app);
        await(() -> gateway.isConnected(pushId));

        // launch and log in: the push id reaches the backend
        Activity login = TestSupport.launch();
        assertTrue(login instanceof LoginActivity);
        assertTrue(TestSupport.logInOnScreen(login, TestSupport.PHONE, TestSupport.PASSWORD) instanceof MainActivity);
        List<String> devices = BackendCore.state(backend).devices;
        TestSupport.idleUntil(() -> !devices.isEmpty(), 10000);
        assertEquals(pushId + "|UM" + TestSupport.PHONE + "|E001", devices.get(0));

        // a pass-through message and an ad message reach MyPushMessageReceiver (it only reads them)
        gateway.send(pushId, app.getPackageName(), new JSONObject().put("title", "同步").put("content", "单据更新")
                .put("action", new JSONObject().put("tp", 0).put("val", "bill")));
        String ad = gateway.send(pushId, app.getPackageName(), new JSONObject().put("title", "活动").put("content", "广告")
                .put("action", new JSONObject().put("tp", 0)).put("ex", new JSONObject().put("adrType", 0)));
        await(() -> gateway.device(pushId).acks.contains(ad) && messages(app) == 2);
        Intent message = new Intent("android.mpushservice.action.media.MESSAGE").setPackage(app.getPackageName());
        assertTrue(shadowOf(app).getReceiversForIntent(message).stream().anyMatch(r -> r instanceof MyPushMessageReceiver));

        // a button of an interactive notification: the receiver closes it and says which button
        gateway.send(pushId, app.getPackageName(), new JSONObject().put("title", "审批").put("content", "有新的待审批单据")
                .put("category", "two_interactive_action"));
        await(() -> notifications(app).size() == 1);
        notifications(app).get(0).actions[1].actionIntent.send();
        await(() -> "用户刚刚点击了消息的:『忽略』Button".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(notifications(app).isEmpty());

        // a link the app does not trust: warning screen, then the main screen
        Thread.sleep(1100); // clicks within a second of the last one are dropped
        gateway.send(pushId, app.getPackageName(), new JSONObject().put("title", "中奖").put("content", "点击领奖")
                .put("action", new JSONObject().put("tp", 3).put("val", "https://prize.untrusted.example/win")));
        await(() -> notifications(app).size() == 1);
        notifications(app).get(0).contentIntent.send();
        Activity warning = TestSupport.nextActivity(10000);
        assertTrue(warning instanceof URLNotFindHandleActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("风险警告", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(warning.isFinishing());
        assertTrue(TestSupport.nextActivity(10000) instanceof MainActivity);
    }

    @Test
    public void gatewayDownDoesNotStopTheStartAndTheLogin() {
        CaikuBackend backend = TestSupport.startStandIns();
        TestSupport.pushGateway().setDown(true);
        Activity login = TestSupport.launch();
        assertTrue(TestSupport.logInOnScreen(login, TestSupport.PHONE, TestSupport.PASSWORD) instanceof MainActivity);
        List<String> devices = BackendCore.state(backend).devices;
        TestSupport.idleUntil(() -> !devices.isEmpty(), 10000);
        assertEquals(PushManager.getPushId(RuntimeEnvironment.getApplication()) + "|UM" + TestSupport.PHONE + "|E001", devices.get(0));
    }

    /** Does what the system does with the PushService start requests (the ":push" process runs in this one). */
    private void runStartedServices(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() == null || !PushService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(PushService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        TestSupport.idle();
    }

    private static int messages(Application app) {
        return (int) shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.mpushservice.action.media.MESSAGE".equals(i.getAction())).count();
    }

    private static List<Notification> notifications(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Idles the main looper, moving its clock on, until the condition holds. */
    private static void await(Callable<Boolean> condition) {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        }, 15000);
    }
}
