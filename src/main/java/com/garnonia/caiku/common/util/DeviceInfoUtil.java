/*
 * Static helpers that read device, network and app facts from Android system services, system
 * properties, /proc files and network interfaces. getDeviceInfo assembles a multi-line report from
 * build fields, package info, memory, the first lines of /proc/cpuinfo, getWIFIMacAddress and
 * display metrics, while the other methods each answer one question on their own. No state is
 * shared beyond the log tag, and failures are logged through SimpleLogUtil and turned into empty,
 * null or fallback values instead of being thrown.
 */
package com.garnonia.caiku.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfoUtil
{
    private static final String TAG = "DeviceInfoUtil";

    /**
     * Looks up the connectivity service through the application context and returns true only when
     * an active network exists and is connected, so no active network gives false.
     */
    public static boolean isNetworkConnected(@NonNull Context context)
    {
        ConnectivityManager connService = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connService.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    /**
     * Builds label/value lines, each section opening with its own newline so the result has no
     * trailing newline. A section is left out when its source fails: app lines when the package
     * lookup throws, memory when the activity service is null, CPU lines when reading
     * /proc/cpuinfo throws, display lines when resources are null.
     */
    public static String getDeviceInfo(Context context)
    {
        PackageInfo pi = null;
        try
        {
            // Flag 0 asks only for basic PackageInfo, which still carries the version code,
            // version name and install times used below.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            SimpleLogUtil.e(TAG, "获取包信息失败...", e);
        }

        StringBuilder sb = new StringBuilder();

        sb.append("手机型号：").append(android.os.Build.MODEL).append("\n")
                .append("SDK版本：").append(android.os.Build.VERSION.SDK_INT).append("\n")
                .append("系统版本：").append(android.os.Build.VERSION.RELEASE);

        if (pi != null) {
            sb.append("\n")
                    .append("App内部版本号：").append(pi.versionCode).append("\n")
                    .append("App版本名字：").append(pi.versionName).append("\n")
                    .append("首次安装时间：").append(TimeUtil.formatTime(pi.firstInstallTime)).append("\n")
                    .append("最近更新时间：").append(TimeUtil.formatTime(pi.lastUpdateTime));
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            sb.append("\n");
            // MemoryInfo.totalMem exists only from API 16, so older devices report just available
            // memory, both as raw byte counts.
            if (Build.VERSION.SDK_INT >= 16) {
                sb.append("总内存：").append(mi.totalMem).append("\n");
            }

            sb.append("可用内存：").append(mi.availMem);
        }

        try
        {
            String cpuInfoFilePath = "/proc/cpuinfo";
            BufferedReader br  = new BufferedReader(new FileReader(cpuInfoFilePath));

            // Appends the first two lines of /proc/cpuinfo verbatim under the model and frequency
            // labels, whatever those lines hold on the device; readLine gives null for a shorter
            // file.
            sb.append("\n")
                    .append("CPU型号：").append(br.readLine()).append("\n")
                    .append("CPU频率：").append(br.readLine());
        }
        catch (Exception e)
        {
            SimpleLogUtil.e(TAG, "获取CPU信息出错！", e);
        }

        // Empty when no wlan0 interface or address is found.
        sb.append("\n")
                .append("WIFI MAC：").append(getWIFIMacAddress());

        Resources resources = context.getResources();
        if (resources != null)
        {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            sb.append("\n")
                    .append("屏幕密度：").append(displayMetrics.densityDpi).append("\n")
                    .append("屏幕分辨率：").append(displayMetrics.widthPixels).append("*").append(displayMetrics.heightPixels);
        }

        return sb.toString();
    }


    /**
     * Scans each network interface for one named wlan0, ignoring case, and formats its hardware
     * address as colon-separated uppercase hex; the interface being absent, having no address, or
     * enumeration throwing all give an empty string.
     */
    public static String getWIFIMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder sb = new StringBuilder();
                    for (byte b : macBytes) {
                        // Masking with 0xFF turns signed bytes into 0..255 so %02x prints two
                        // digits: bytes {0x0a, -1} become "0a:ff:", then "0A:FF" once the trailing
                        // colon is dropped and the text uppercased.
                        sb.append(String.format("%02x", b & 0xFF)).append(":");
                    }

                    // An empty address array leaves the builder empty, so this check returns ""
                    // instead of calling deleteCharAt(-1).
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }

                    return sb.toString().toUpperCase();
                }
            }
        } catch (Exception ex) {
            SimpleLogUtil.e(TAG, "获取WIFI MAC地址出错！", ex);
        }

        return "";
    }

    /**
     * 获取基带版本
     */
    public static String getBaseBandVersion() {
        String version = "";
        try {
            // android.os.SystemProperties is not public API, so get(key, default) is reached by
            // reflection; on any failure version stays "".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object invoker = clazz.newInstance();
            Method method = clazz.getMethod("get", new Class<?>[]{
                    String.class, String.class});
            Object result = method.invoke(invoker, new Object[]{"gsm.version.baseband", ""});
            // String.valueOf turns a null result into the text "null".
            version = String.valueOf(result);

        } catch (Exception e) {
            SimpleLogUtil.e(TAG, "", e);
        }
        return version;
    }

    /**
     * 获取linux内核版本
     */
    public static String getLinuxCoreVersion() {
        String kernelVersion = "";
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // Runs cat as a child process and joins all of its output lines with no separators.
            inputStream = Runtime.getRuntime().exec("cat /proc/version").getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader, 8 * 1024);
            String info = "";
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                info += line;
            }
            if (!Util.isNullOrEmpty(info)) {
                // Takes the token after the first "version " up to the next space, so "Linux
                // version 4.4.0 (build@host) ..." gives "4.4.0".
                int start = info.indexOf("version ");
                info = info.substring(start + "version ".length());
                int end = info.indexOf(" ");
                kernelVersion = info.substring(0, end);
            }
        } catch (Exception e) {
            SimpleLogUtil.e(TAG, "", e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    SimpleLogUtil.e(TAG, "", e);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    SimpleLogUtil.e(TAG, "", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    SimpleLogUtil.e(TAG, "", e);
                }
            }
        }
        return kernelVersion;
    }

    /**
     * 获取cpu硬件信息
     */
    public static String getCPUInfo() {
        // Returns the untrimmed text after the colon on the first line whose key trims to
        // "Hardware", so "Hardware : X" gives " X"; null when no such line exists or reading
        // fails.
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            String nameProcessor = "Hardware";
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String[] array = line.split(":");
                if (array[0].trim().equals(nameProcessor)) {
                    return array[1];
                }
            }
        } catch (Exception e2) {
            SimpleLogUtil.e(TAG, "", e2);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    SimpleLogUtil.e(TAG, "", e);
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    SimpleLogUtil.e(TAG, "", e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the build fingerprint, which is the same on every device running the same build.
     */
    public static String getPhoneId() {
        return android.os.Build.FINGERPRINT;

    }

    /**
     * Prefers the telephony device id; when that call throws SecurityException, for example
     * without the phone-state permission, or returns null, falls back to
     * Settings.Secure.ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        String id = "";
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = mTelephony.getDeviceId();
        } catch (SecurityException e) {
            SimpleLogUtil.e(TAG, "", e);
        }
        if (deviceId != null) {
            id = deviceId;
        } else {
            id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
