package com.pingan.caiku.main.fragment.home;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 首页信息(广告, 我的任务, 通知, 近期行程)请求
 */
public class HomeQueryTask extends Task {
    @Override
    public String initUrl() {
        return "appHome/queryHomeInfo";
    }

    @Override
    public RequestParams initParams() {
        return new RequestParams();
    }
}
