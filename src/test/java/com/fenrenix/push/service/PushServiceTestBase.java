package com.fenrenix.push.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenrenix.push.PushManager;
import com.fenrenix.push.entity.PublicKeyStore;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.PushUtil;
import com.pingan.caiku.stubs.PushGateway;
import com.pingan.caiku.testing.TestSupport;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Starts a push gateway stand-in per test, points the SDK at it and runs PushService as the system would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class)
public abstract class PushServiceTestBase {
    protected Application app;
    protected PushGateway gateway;
    protected String deviceId;
    protected final List<Intent> startedServices = new ArrayList<>();
    private ServiceController<PushService> service;
    private int startId;

    @Before
    public void startGateway() {
        app = RuntimeEnvironment.getApplication();
        gateway = PushGateway.start();
        PushUtil.gatewayUrlOverride = gateway.baseUrl();
        PublicKeyStore.publicKey = gateway.wrappedPublicKey(MessageFilter.secretKey);
        deviceId = PushManager.getPushId(app);
        PushUtil.setPushEnabled(true); // a fresh process: no show report in flight
        // Robolectric gives a receiver the sender's context; the SDK sends through createPackageContext(own package),
        // so let that context find the running app as on a device (getApplicationContext() != null).
        Map<String, WeakReference<Object>> packages =
                ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mResourcePackages");
        packages.put(app.getPackageName(), new WeakReference<>(ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo")));
    }

    @After
    public void stopAll() throws Exception {
        Field engineField = PushEngine.class.getDeclaredField("instance");
        engineField.setAccessible(true);
        PushEngine engine = (PushEngine) engineField.get(null);
        if (engine != null) {
            engine.running = false;
            engine.pushClient.close();
            engineField.set(null, null);
        }
        Field clientField = PushClient.class.getDeclaredField("instance");
        clientField.setAccessible(true);
        clientField.set(null, null);
        ShadowLocalServerSocket.BOUND.clear();
        PushService.started = false;
        PushManager2.clearReceiverListeners();
        PushManager2.clearNotificationListeners();
        CounterPrefs.clearSharedFile(app);
        gateway.stop();
        PushUtil.gatewayUrlOverride = null;
        PublicKeyStore.publicKey = null;
    }

    /** The app's start (PushManager.startPushService), then PushService connects to the gateway. */
    protected void startPush(PushReceiverListener listener) {
        PushManager.startPushService(app, listener);
        runStartedServices();
        await(() -> gateway.isConnected(deviceId));
    }

    /** Does what the system does with the PushService start requests the SDK made (all are kept in startedServices). */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            startedServices.add(intent);
            if (intent.getComponent() == null || !PushService.class.getName().equals(intent.getComponent().getClassName())
                    || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                continue;
            }
            if (service == null) {
                service = Robolectric.buildService(PushService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        TestSupport.idle();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    protected static void await(Callable<Boolean> condition) {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        }, 15000);
    }

    protected PushGateway.Device device() {
        return gateway.device(deviceId);
    }

    /** Sends a message from the gateway to this app. */
    protected String send(String title, String content, JSONObject action) throws Exception {
        JSONObject message = new JSONObject().put("title", title).put("content", content);
        if (action != null) {
            message.put("action", action);
        }
        return gateway.send(deviceId, app.getPackageName(), message);
    }

    protected List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
