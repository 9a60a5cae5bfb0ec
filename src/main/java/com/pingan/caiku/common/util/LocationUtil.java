/*
 * Wraps a location client. The constructor creates the client with optional options and registers
 * one listener. startLocation then begins delivering fixes to that listener, and stopLocation
 * halts the client only if it is running.
 */
package com.pingan.caiku.common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 封装百度地图的定位组件工具类
 */
public class LocationUtil {
    private LocationClient client;

    public LocationUtil(@NonNull Context context, @NonNull BDLocationListener listener){
        this(context, null, listener);
    }

    public LocationUtil(@NonNull Context context, @Nullable LocationClientOption option, @NonNull BDLocationListener listener){
        client = new LocationClient(context, option);
        client.registerLocationListener(listener);
    }

    public void startLocation(){
        client.start();
    }

    public void stopLocation(){
        // The isStarted check lets stopLocation be called before startLocation, or twice, without
        // stopping an idle client.
        if(client != null && client.isStarted()){
            client.stop();
        }
    }
}
