package com.pingan.caiku.common.yiqibao;

import com.garnonia.caiku.common.util.MD5Util;
import com.valvabex.pluginboard.portals.DataMaker;

/**
 * 商户签名: 插件SDK请求网关前对签名源数据签名(MD5摘要)
 */
public class DefaultSignature implements DataMaker.SignatureCreate {

    @Override
    public String createSignature(String signSource) {
        return signSource == null ? "" : MD5Util.MD5(signSource);
    }
}
