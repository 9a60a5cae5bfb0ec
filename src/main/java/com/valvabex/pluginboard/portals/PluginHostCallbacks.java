package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;

/**
 * 插件回调接口
 */
public interface PluginHostCallbacks {
    /**
     * 记录当前插件ID并显示加载框
     *
     * @param currentPluginId plugin id
     */
    void setCurrentPluginAndShow(Activity activity, String currentPluginId);

    /**
     * 保存账户信息
     */
    void openPluginPage(Activity context, String pluginID, String merchantNo, String merchantAppId);

    /**
     * Called when a plugin finishes. The listener built by PortalsLauncher.createPluginListener
     * leaves it empty, so callers must not rely on it for cleanup.
     */
    void onFinish();

    /**
     * 启动插件
     *
     * @param pluginID      要启动的plugin的id
     * @param merchantAppId 商户应用ID
     * @param payloadJson   启动参数
     */
    void startPluginWithCallback(Activity activity, String pluginID, String merchantAppId, String payloadJson, String merchantNo,
                                 String accountNo, Portals.PAFPluginCallback pafPluginCallback);

    /**
     * 用于授权商家服务
     *
     * @param authType         授权类型
     * @param accountNo        帐户
     * @param merchantNo       商户ID
     * @param merchantAppId    商户应用ID
     * @param asyncResponse    异步响应结果
     */
    String resolvePluginPath(Activity activity, String authType, String accountNo, String merchantNo, String merchantAppId, boolean asyncResponse);

    /**
     * 生成Signature
     *
     * @return String
     */
    String getSignature(String dataJson);

    /**
     * @param accountNo   用户名
     * @param merchantNo  商家ID
     * @param asyncResponse 异步响应结果
     */
    String resolvePluginPathWithContext(Context context, String accountNo, String merchantNo, boolean asyncResponse);
}
