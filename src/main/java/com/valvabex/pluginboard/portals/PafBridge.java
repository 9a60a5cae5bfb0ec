package com.valvabex.pluginboard.portals;

/**
 * 宿主与插件平台的连接信息: 初始化时的商户号和商户应用ID (保存在 SdkContext.KEY_BRIDGE)
 */
public class PafBridge {
    public final String merchantNo;
    public final String merchantAppId;

    public PafBridge(String merchantNo, String merchantAppId) {
        this.merchantNo = merchantNo;
        this.merchantAppId = merchantAppId;
    }
}
