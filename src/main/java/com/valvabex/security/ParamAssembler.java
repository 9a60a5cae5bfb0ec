package com.valvabex.security;

import android.net.Uri;

/**
 * 拼装插件身份参数 (查询串形式, 值做 URL 编码)
 */
public class ParamAssembler {
    public static String assemble(String appId, String appVersion, String channelId, String frameVersion) {
        return "appId=" + Uri.encode(appId) + "&appVersion=" + Uri.encode(appVersion)
                + "&channelId=" + Uri.encode(channelId) + "&frameVersion=" + Uri.encode(frameVersion);
    }
}
