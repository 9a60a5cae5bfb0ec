package com.pingan.caiku.main.fragment.home;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 首页信息数据Model类
 */
public class HomeQueryModel {
    public void queryHomeInfo(HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new HomeQueryTask(), listener);
    }
}
