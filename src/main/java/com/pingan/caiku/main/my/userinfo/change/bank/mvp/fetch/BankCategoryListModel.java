package com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：银行列表获取Model
 */
class BankCategoryListModel implements IBankCategoryListModel {

    @Override
    public void fetchBankList(String bankMaxTime, String count, HttpUtil.SimpleOnHttpStatusListener onHttpStatusListener) {
        HttpUtil.setRequestTask(new BankCategoryListTask(bankMaxTime, count), onHttpStatusListener);
    }
}
