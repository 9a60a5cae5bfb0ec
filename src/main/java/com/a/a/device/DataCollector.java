package com.a.a.device;

import android.content.Context;
import android.text.TextUtils;

import com.brirolin.sdk.util.ForegroundChecker;
import com.brirolin.sdk.util.Logger;
import com.brirolin.sdk.util.StringUtils;

import java.util.HashMap;

public final class DataCollector {
    public static String uuid = "";
    public static String channel = "";
    
    public static void init(Context context, String appId, String appKey,
            String appChannel, boolean debug) {
        if (!TextUtils.isEmpty(appChannel)) {
            channel = appChannel;
        }
        Logger.enabled = debug;
        
        DataCollector2.start2(context, appId, appKey, false);
    }
    
    public static void sendEvent(String eventId, long eventLong,
            long eventDouble, HashMap<String, String> eventStringProperties,
            String eventLabel) {
        DataCollector2.getInstance().logEvent(eventId, eventLong, eventDouble,
                eventStringProperties, eventLabel);
    }
    
    public static void sendEventChecked(String eventId, long eventLong,
            long eventDouble, HashMap<String, String> eventStringProperties,
            String eventLabel, String collectorAppkey, String commercialAppKey) {
        if (ForegroundChecker.isForeground()) {
            DataCollector2.getInstance().logEventWithChannel(eventId,
                    eventLong, eventDouble, eventStringProperties, eventLabel,
                    collectorAppkey, commercialAppKey);
        }
    }
    
    public static String getUuid(Context context) {
        if (TextUtils.isEmpty(uuid)) {
            uuid = StringUtils.getDeviceId(context);
        }
        return uuid;
    }
    
    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            channel = StringUtils.readFromFile(context, StringUtils.CHANNEL_KEY);
        }
        return channel;
    }
    
    public static void setChannel(Context context, String c) {
        channel = c;
        StringUtils.saveToFile(context, StringUtils.CHANNEL_KEY, channel);
    }
}
