package com.garnonia.caiku.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 界面跳转工具类
 */
public class IntentUtil {

    private IntentUtil() {
    }

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        startActivityForResult(activity, clazz, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 由Fragment发起，结果回到该Fragment的onActivityResult
     */
    public static void startActivityForResult(Fragment fragment, Class<?> clazz, Bundle extras, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 查看Uri（如用浏览器打开下载页）
     *
     * @param type MIME类型，可为null
     */
    public static void view(Context context, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (type == null) {
            intent.setData(uri);
        } else {
            intent.setDataAndType(uri, type);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开系统安装界面安装APK
     */
    public static void install(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
