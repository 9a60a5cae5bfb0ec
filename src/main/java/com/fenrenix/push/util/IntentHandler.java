/*
 * Static helpers for unit conversion, app icons and resources looked up by name, a clock string,
 * install checks and broadcasts aimed at one package. Lookup failures come back as fallback values
 * (null, 0, false) or a fallback path rather than exceptions.
 */
package com.fenrenix.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IntentHandler {
    public static int dpToPx(Context context,float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    public static Drawable getAppIcon(Context context,String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(packageName);
        } catch(Exception e){
        }
        // Falls back to the calling app's own icon; null only if both lookups fail.
        if (icon == null) {
            try {
                icon = pm.getApplicationIcon(context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return icon;
    }

    public static String currentTime() {
        Calendar calendar = Calendar.getInstance();
        Date d = calendar.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return sf.format(d);
    }


    public static void sendBroadcastToPackage(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Lets the broadcast reach packages in the stopped state, which are otherwise skipped.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        try {
            // Sends through the target package's context; if that can't be created, the caller's
            // own context sends it.
            Context packageContext = context.createPackageContext(intent.getPackage(),
                    Context.CONTEXT_IGNORE_SECURITY);
            packageContext.sendBroadcast(intent);
        } catch (Exception e) {
            context.sendBroadcast(intent);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Empty or null names return false without a package manager query.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    public static int getIconResId(Context context, String iconName) {
        int resId = 0;
        if (!TextUtils.isEmpty(iconName) && null != context) {
            resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            // 0 means not found, so drawable wins over mipmap when a name exists in both.
            if (resId == 0x0) {
                resId = context.getResources().getIdentifier(iconName, "mipmap", context.getPackageName());
            }
        }
        return resId;
    }
}
