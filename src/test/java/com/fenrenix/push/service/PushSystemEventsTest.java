package com.fenrenix.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.fenrenix.push.util.PushUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** System broadcasts, and other apps that carry the same SDK. */
public class PushSystemEventsTest extends PushServiceTestBase {
    private static final String OTHER = "com.example.otherwallet";

    @Test
    public void bootPingsTheServiceAndUninstalledSdkAppIsReported() throws Exception {
        startPush(null);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals("service-ping", shadowOf(app).peekNextStartedService().getStringExtra("service-cmd"));
        runStartedServices();
        await(() -> !device().pings.isEmpty());

        // Robolectric drops the manifest filter's <data scheme="package">: the system's delivery is done by hand
        installOtherSdkApp();
        new PushServiceReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + OTHER)));
        new PushServiceReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + OTHER)));
        await(() -> device().uninstalled.contains(OTHER));
    }

    @Test
    public void connectionIsHandedToTheAppWithANewerSdk() throws Exception {
        installOtherSdkApp();
        startPush(null);
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                PushUtil.getSharedFileName(app));
        shared.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shared)) {
            out.write((OTHER + "&&43&&" + PushUtil.getMetaString(app, "MPUSH_GATEWAY")).getBytes());
        }

        Intent relive = new Intent("android.intent.action.CMD").putExtra("service-cmd", "service-relive");
        app.sendBroadcast(relive);
        await(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedServices();
        await(() -> !gateway.isConnected(deviceId));
        runStartedServices();
        assertTrue(startedServices.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().equals(new ComponentName(OTHER, PushService.class.getName()))));
    }

    /** Another installed app with the push SDK (found by its receiver for the SHOW action). */
    private void installOtherSdkApp() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = OTHER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = OTHER;
        pm.installPackage(info);
        ComponentName receiver = new ComponentName(OTHER, PushServiceReceiver.class.getName());
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter("android.mpushservice.action.notification.SHOW"));
    }
}
