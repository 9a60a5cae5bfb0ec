package com.pingan.caiku.main.my.magicmirror.company.bank;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * ClassName IMagicMirrorCompanyBankModel
 * @Description 魔镜-公司-银行接口
 */
public interface IMagicMirrorCompanyBankModel {

    /**
     * 请求数据
     */
    void queryData(HttpUtil.SimpleOnHttpStatusListener listener);
}
