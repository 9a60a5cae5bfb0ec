package com.valvabex.pluginboard;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 插件平台的安全开关与网络客户端
 */
public class PluginBoardChecker {

    /** 插件文件 md5.list 校验 */
    private static final boolean FILE_CHECK = true;
    /** 宿主权限验签(auth_plugin_module) */
    private static final boolean PERMISSION_CHECK = true;

    public static boolean isEnabled() {
        return FILE_CHECK;
    }

    public static boolean isPermissionCheckEnabled() {
        return PERMISSION_CHECK;
    }

    public static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
