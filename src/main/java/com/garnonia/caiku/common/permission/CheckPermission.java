package com.garnonia.caiku.common.permission;

import android.content.Context;

/**
 * 运行时权限请求入口：已授予时直接回调onGranted，否则经由{@link CheckPermissionActivity}向用户申请
 */
public class CheckPermission {
    private static volatile CheckPermission sInstance;
    private final PermissionManager mPermissionManager;

    private CheckPermission(Context context) {
        mPermissionManager = new PermissionManager(context.getApplicationContext());
    }

    public static CheckPermission getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CheckPermission.class) {
                if (sInstance == null) {
                    sInstance = new CheckPermission(context);
                }
            }
        }
        return sInstance;
    }

    public void request(PermissionOptions options, PermissionResultListener listener) {
        if (options == null) {
            throw new NullPointerException("PermissionOptions is null.");
        }
        if (listener == null) {
            throw new NullPointerException("PermissionResultListener is null.");
        }
        mPermissionManager.request(options, listener);
    }

    PermissionManager getAcpManager() {
        return mPermissionManager;
    }
}
