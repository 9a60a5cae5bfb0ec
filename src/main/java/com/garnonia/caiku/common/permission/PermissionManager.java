package com.garnonia.caiku.common.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garnonia.caiku.common.util.SimpleLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限请求流程：筛出清单中声明且未授予的权限，启动透明的{@link CheckPermissionActivity}申请，
 * 必要时先说明用途；被拒绝时提示去设置页，关闭提示则回调onDenied
 */
class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static final int REQUEST_CODE_PERMISSION = 0x38;
    private static final int REQUEST_CODE_SETTING = 0x39;

    private final Context mContext;
    private final Set<String> mManifestPermissions = new HashSet<>();
    private final List<String> mDeniedPermissions = new ArrayList<>();
    private Activity mActivity;
    private PermissionOptions mOptions;
    private PermissionResultListener mListener;

    PermissionManager(Context context) {
        mContext = context;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                Collections.addAll(mManifestPermissions, info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SimpleLogUtil.e(TAG, "", e);
        }
    }

    synchronized void request(PermissionOptions options, PermissionResultListener listener) {
        mOptions = options;
        mListener = listener;
        checkSelfPermission();
    }

    private synchronized void checkSelfPermission() {
        collectDeniedPermissions();
        if (mDeniedPermissions.isEmpty()) {
            grant();
            return;
        }
        Intent intent = new Intent(mContext, CheckPermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private synchronized void collectDeniedPermissions() {
        mDeniedPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : mOptions.getPermissions()) {
                if (mManifestPermissions.contains(permission) && ContextCompat.checkSelfPermission(mContext,
                        permission) != PackageManager.PERMISSION_GRANTED) {
                    mDeniedPermissions.add(permission);
                }
            }
        }
    }

    synchronized void checkRequestPermissionRationale(Activity activity) {
        mActivity = activity;
        if (mOptions == null) {
            finish();
            return;
        }
        boolean rationale = false;
        for (String permission : mDeniedPermissions) {
            rationale = rationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        final String[] permissions = mDeniedPermissions.toArray(new String[mDeniedPermissions.size()]);
        if (rationale) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(mOptions.getRationalMessage())
                    .setPositiveButton(mOptions.getRationalBtnText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions);
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            requestPermissions(permissions);
        }
    }

    private synchronized void requestPermissions(String[] permissions) {
        if (mActivity != null) {
            ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE_PERMISSION);
        }
    }

    synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION || mOptions == null) {
            return;
        }
        final List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            grant();
            return;
        }
        if (mActivity == null) {
            deny(denied);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage(mOptions.getDeniedMessage())
                .setNegativeButton(mOptions.getDeniedCloseBtnText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deny(denied);
                    }
                })
                .setPositiveButton(mOptions.getDeniedSettingBtnText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSetting(denied);
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private synchronized void grant() {
        PermissionResultListener listener = mListener;
        finish();
        if (listener != null) {
            listener.onGranted();
        }
    }

    private synchronized void deny(List<String> denied) {
        PermissionResultListener listener = mListener;
        finish();
        if (listener != null) {
            listener.onDenied(denied);
        }
    }

    private synchronized void startSetting(List<String> denied) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivityForResult(intent, REQUEST_CODE_SETTING);
        } catch (Exception e) {
            SimpleLogUtil.e(TAG, "Failed to open the settings page.", e);
            deny(denied);
        }
    }

    /**
     * 从设置页返回后重新检查
     */
    synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mListener == null || mOptions == null || requestCode != REQUEST_CODE_SETTING) {
            finish();
            return;
        }
        collectDeniedPermissions();
        if (mDeniedPermissions.isEmpty()) {
            grant();
        } else {
            deny(new ArrayList<>(mDeniedPermissions));
        }
    }

    private synchronized void finish() {
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }
        mListener = null;
        mOptions = null;
    }
}
