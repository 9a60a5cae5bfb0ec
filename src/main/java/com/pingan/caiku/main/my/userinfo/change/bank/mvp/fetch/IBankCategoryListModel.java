/*
 * Model contract: starts the bank-list request with the given max time and count, and reports its
 * progress to the listener.
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：银行列表获取Model 管理类
 */
interface IBankCategoryListModel {

    void fetchBankList(String bankMaxTime, String count, HttpUtil.SimpleOnHttpStatusListener onHttpStatusListener);
}
