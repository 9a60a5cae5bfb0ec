/*
 * Request task for the bank list: it targets the relative URL appCommon/getBankList and sends the
 * last known bank max time and count. An empty time with count "0" asks for the full list, the
 * same case in which the presenter shows its loading dialog.
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 描述：银行信息列表获取任务类
 */
class BankCategoryListTask extends Task {

    private final String mBankMaxTime;

    private final String mCount;

    public BankCategoryListTask(String bankMaxTime, String count) {
        this.mBankMaxTime = bankMaxTime;
        this.mCount = count;
    }

    @Override
    public String initUrl() {
        return "appCommon/getBankList";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // 银行列表最新更新时间
        params.put("bankMaxTime", mBankMaxTime);
        // 银行总数
        params.put("count", mCount);
        return params;
    }
}
