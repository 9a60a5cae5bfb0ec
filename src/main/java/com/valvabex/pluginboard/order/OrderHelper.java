package com.valvabex.pluginboard.order;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.pluginboard.portals.PluginResultHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 下单: 把插件的订单数据交给壹钱包应用 (yqbwallet://order?...), 未安装时把失败结果交给 JS 回调
 */
public class OrderHelper {
    private static final String WALLET_PACKAGE = "com.garnonia.zhifu.wallet.activity";

    /**
     * JSON 订单数据转为查询串 k=v&k=v
     */
    public static String convertPayload(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(payload);
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(Uri.encode(key)).append('=').append(Uri.encode(json.optString(key)));
            }
            return sb.toString();
        } catch (JSONException e) {
            return payload;
        }
    }

    public static void startOrder(LightCordovaActivity activity, Env env, String data, String callback,
                                  PluginResultHolder<String> holder) {
        launch(activity, "yqbwallet://order?env=" + env + "&" + convertPayload(data), callback);
    }

    public static void startOrderWithDetail(LightCordovaActivity activity, String msg, String pluginId, String data,
                                            String callback, String merFrameNo, String pluginId2, String frameVersion,
                                            String pmMid, String cKey, String token, PluginResultHolder<String> holder) {
        String query = "pluginId=" + Uri.encode(pluginId) + "&merFrameNo=" + Uri.encode(merFrameNo)
                + "&targetPluginId=" + Uri.encode(pluginId2) + "&frameVersion=" + Uri.encode(frameVersion)
                + "&mid=" + Uri.encode(pmMid) + "&cKey=" + Uri.encode(cKey) + "&token=" + Uri.encode(token)
                + "&msg=" + Uri.encode(msg) + "&" + convertPayload(data);
        launch(activity, "yqbwallet://orderDetail?" + query, callback);
    }

    private static void launch(LightCordovaActivity activity, String uri, String callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(WALLET_PACKAGE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 303182354);
        } else if (!TextUtils.isEmpty(callback)) {
            activity.execJs(callback + "({\"resultCode\":\"-1002\",\"resultMsg\":\"未安装壹钱包\"})");
        }
    }
}
