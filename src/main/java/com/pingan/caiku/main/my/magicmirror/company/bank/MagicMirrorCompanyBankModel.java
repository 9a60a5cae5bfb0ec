/*
 * Model that sends the company bank balance request by passing a new MagicMirrorCompanyBankTask
 * and the caller's listener to HttpUtil.setRequestTask.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * ClassName MagicMirrorCompanyBankModel
 * Description: 魔镜-公司-银行Model
 */
public class MagicMirrorCompanyBankModel implements IMagicMirrorCompanyBankModel {

    @Override
    public void queryData(HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new MagicMirrorCompanyBankTask(), listener);
    }
}
