package com.valvabex.pluginboard.vehicle;

import com.valvabex.pluginboard.portals.SdkContext;

import okhttp3.OkHttpClient;

/**
 * 载具共用的网络客户端 (即 SdkContext 中的客户端)
 */
class HttpClientManager {
    private static final HttpClientManager instance = new HttpClientManager();

    static HttpClientManager getInstance() {
        return instance;
    }

    OkHttpClient getHttpClient() {
        return SdkContext.getInstance().getHttpClient();
    }
}
