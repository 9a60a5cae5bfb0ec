package com.pingan.caiku.main.wanlitong;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * Model that requests the WanLiTong page address for a given Type.
 */
public interface IWanLiTongUrlModel {

    /**
     * 获取万里通地址
     *
     * @param type     类型
     * @param listener 回调
     */
    void getWanLiTongUrl(Type type, HttpUtil.SimpleOnHttpStatusListener listener);
}
