package com.valvabex.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 定位：取系统最近一次定位（各 provider 中最新的），需要 ACCESS_FINE_LOCATION
 */
public class LocationHelper {

    /**
     * @param listener 不为 null 时另请求一次单次定位更新
     * @return [纬度, 经度]，无权限或无定位时为 null
     */
    public static String[] getLocation(Activity activity, LocationListener listener) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (listener != null && !providers.isEmpty()) {
                manager.requestSingleUpdate(providers.get(0), listener, activity.getMainLooper());
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        return new String[]{String.valueOf(best.getLatitude()), String.valueOf(best.getLongitude())};
    }
}
