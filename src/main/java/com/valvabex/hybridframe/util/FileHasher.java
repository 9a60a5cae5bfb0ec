package com.valvabex.hybridframe.util;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;

/**
 * 文件摘要（大写十六进制MD5）、版本比较与若干字符串工具
 */
@Instrumented
public class FileHasher {

    /**
     * 计算文件MD5
     *
     * @return 大写十六进制MD5；文件不存在或读取失败时返回 null
     */
    public static String hash(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.error("FileHasher", "hash " + file + " failed", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String hash(String path) {
        return path == null ? null : hash(new File(path));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 规整启动参数：合法的JSON对象原样（去首尾空白）返回，否则返回 "{}"
     */
    public static String cleanParams(String params) {
        if (isBlank(params)) {
            return "{}";
        }
        String trimmed = params.trim();
        try {
            JSONObjectInstrumentation.init(trimmed);
            return trimmed;
        } catch (JSONException e) {
            Logger.warn("FileHasher", "invalid params: " + params);
            return "{}";
        }
    }

    /**
     * 规整回调数据：null 变为 ""，其余去首尾空白
     */
    public static String cleanCallbackData(String data) {
        return data == null ? "" : data.trim();
    }

    /**
     * 新版本是否高于已安装版本（按 "." 分段逐段比较，数字段按数值，其余按字符串）
     */
    public static boolean needsUpdate(String newVersion, String installedVersion) {
        if (isBlank(newVersion)) {
            return false;
        }
        if (isBlank(installedVersion)) {
            return true;
        }
        String[] a = newVersion.trim().split("\\.");
        String[] b = installedVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int cmp;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                cmp = new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
            } else {
                cmp = x.compareTo(y);
            }
            if (cmp != 0) {
                return cmp > 0;
            }
        }
        return false;
    }

    /**
     * 已安装插件记录在 spile_board_preferences 中的键
     *
     * @param reactNative true: RN插件；false: Cordova插件
     */
    public static String getPluginConfigKey(boolean reactNative) {
        return reactNative ? "rnPluginInfos" : "pluginInfos";
    }
}
