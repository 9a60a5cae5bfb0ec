package com.garnonia.caiku.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device info (crash upload, login network check) and pinyin (bank category search). */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndPinyinUtilTest {

    @Test
    public void deviceInfo() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(DeviceInfoUtil.isNetworkConnected(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(DeviceInfoUtil.isNetworkConnected(app));

        String info = DeviceInfoUtil.getDeviceInfo(app);
        assertTrue(info, info.contains("手机型号：" + Build.MODEL) && info.contains("屏幕分辨率："));
        assertEquals(Build.FINGERPRINT, DeviceInfoUtil.getPhoneId());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068");
        assertEquals("5f3a9c2e7b1d4068", DeviceInfoUtil.getDeviceId(app));
    }

    @Test
    public void pinyin() {
        assertEquals("gs", HanziToPinyinUtil.convert("工商"));
        assertEquals("Ag?", HanziToPinyinUtil.convert("A股！"));
        assertEquals("z", HanziToPinyinUtil.convertFristChat("中信"));
        assertEquals("ZHAOSHANG", HanziToPinyinUtil.convertAll("招商"));
    }
}
