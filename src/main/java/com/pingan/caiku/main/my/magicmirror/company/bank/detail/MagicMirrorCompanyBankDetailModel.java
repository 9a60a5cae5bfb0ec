/*
 * Wraps the page number in a MagicMirrorCompanyBankDetailTask and hands it to HttpUtil together
 * with the caller's status listener.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import com.pingan.caiku.common.net.HttpUtil;

/**
 *
 * 魔镜数据报表--公司--银行--详情 相关Model操作
 *
 */
public class MagicMirrorCompanyBankDetailModel implements IMagicMirrorCompanyBankDetailModel {

    @Override
    public void queryData(int page, HttpUtil.SimpleOnHttpStatusListener onHttpStatusListener) {
        HttpUtil.setRequestTask(new MagicMirrorCompanyBankDetailTask(page), onHttpStatusListener);
    }

}
