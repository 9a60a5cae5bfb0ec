/*
 * Starts the company reimbursement balance query by handing a new request task and the caller's
 * status listener to HttpUtil.
 */
package com.pingan.caiku.main.my.magicmirror.company.reimbursing;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述:魔镜--公司--报销-Model
 */
public class MagicMirrorCompanyReimbursingModel implements IMagicMirrorCompanyReimbursingModel {

    @Override
    public void queryData(HttpUtil.SimpleOnHttpStatusListener listener) {
        // A fresh task is built on every call.
        HttpUtil.setRequestTask(new MagicMirrorCompanyReimbursingTask(), listener);
    }
}
