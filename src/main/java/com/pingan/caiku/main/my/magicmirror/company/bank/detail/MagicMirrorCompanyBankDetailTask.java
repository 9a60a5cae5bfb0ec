package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 魔镜数据报表--公司--银行--详情：各银行账户余额（按银行连续排列，每组第一条为该银行合计）
 */
public class MagicMirrorCompanyBankDetailTask extends Task {
    private final int page;

    public MagicMirrorCompanyBankDetailTask(int page) {
        this.page = page;
    }

    @Override
    public String initUrl() {
        return "fcsAccountBalance/getbankbalanceAccountDetail";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("currentPage", page);
        return params;
    }
}
