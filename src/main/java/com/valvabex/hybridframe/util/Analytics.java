package com.valvabex.hybridframe.util;

import android.app.Application;

import com.valvabex.hybridframe2.EventRecorder;
import com.valvabex.hybridframe_support.Env;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计：事件连同商户/订单信息写入本地事件记录（EventRecorder）与日志
 */
public class Analytics {

    private static String appPackage;
    private static Env env;
    private static String merchantNo;
    private static String merchantAppId;
    private static String orderId;
    private static String tradeId;

    public static void init(Application app) {
        appPackage = app.getPackageName();
    }

    public static void init(Application app, Env appEnv) {
        appPackage = app.getPackageName();
        env = appEnv;
    }

    public static void setMerchantInfo(String no, String appId) {
        merchantNo = no;
        merchantAppId = appId;
    }

    public static void setOrderInfo(String order, String trade) {
        orderId = order;
        tradeId = trade;
    }

    public static void onEvent(String event, Map<String, String> params) {
        onEvent(event, 0, 0, params, null);
    }

    public static void onEvent(String event, long start, long end, Map<String, String> params, String category) {
        Map<String, String> data = new HashMap<>();
        if (params != null) {
            data.putAll(params);
        }
        if (category != null) {
            data.put("category", category);
        }
        if (end > start) {
            data.put("duration", String.valueOf(end - start));
        }
        putIfSet(data, "appPackage", appPackage);
        putIfSet(data, "merchantNo", merchantNo);
        putIfSet(data, "merchantAppId", merchantAppId);
        putIfSet(data, "orderId", orderId);
        putIfSet(data, "tradeId", tradeId);
        if (env != null) {
            data.put("env", env.toString());
        }
        Logger.debug("Analytics", event + data);
        EventRecorder.record(event, data);
    }

    public static void trackEvent(String event, Map<String, String> params) {
        onEvent(event, params);
    }

    public static void trackEvent(String event, long start, long end, Map<String, String> params, String category) {
        onEvent(event, start, end, params, category);
    }

    public static void recordEvent(String event, Map<String, String> params) {
        onEvent(event, params);
    }

    public static void recordEvent(String event, long start, long end, Map<String, String> params, String category) {
        onEvent(event, start, end, params, category);
    }

    public static void track(String event, Map<String, String> params) {
        onEvent(event, params);
    }

    private static void putIfSet(Map<String, String> data, String key, String value) {
        if (value != null && !value.isEmpty()) {
            data.put(key, value);
        }
    }
}
