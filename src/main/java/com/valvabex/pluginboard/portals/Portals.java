package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valvabex.hybridframe2.FrameworkInfo;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.spileboard.R;

/**
 * 插件平台对外入口
 */
public class Portals {

    /**
     * 插件结果回调
     */
    public interface PAFPluginCallback {
        void onPluginCallback(String result);
    }

    /**
     * 初始化插件平台
     *
     * @param app             应用
     * @param env             环境
     * @param merchantNo      商户号
     * @param merchantAppId   商户应用ID
     * @param signatureCreate 签名生成器
     */
    public static void startSpileBoard(Application app, Env env, String merchantNo, String merchantAppId,
                                       DataMaker.SignatureCreate signatureCreate) {
        PortalsLauncher.initialize(app, env, merchantNo, merchantAppId, signatureCreate, new PafBridge(merchantNo, merchantAppId));
    }

    /**
     * 启动插件
     *
     * @param activity      当前界面
     * @param pluginId      插件ID
     * @param merchantAppId 商户应用ID
     * @param payloadJson   启动参数
     * @param merchantNo    业务数据
     * @param accountNo     账户
     * @param callback      结果回调
     */
    public static void startApp(Activity activity, String pluginId, String merchantAppId, String payloadJson,
                                String merchantNo, String accountNo, PAFPluginCallback callback) {
        PortalsLauncher.startPlugin(activity, pluginId, merchantAppId, payloadJson, merchantNo, accountNo, callback);
    }

    public static String getFrameVersion() {
        return FrameworkInfo.version;
    }

    public static String getSdkVersion(Context context) {
        return context.getResources().getString(R.string.paf_build_sdkverson);
    }
}
