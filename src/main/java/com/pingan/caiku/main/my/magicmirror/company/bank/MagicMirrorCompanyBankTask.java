/*
 * Request task for the company bank balance: a relative URL path and no request parameters.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * ClassName MagicMirrorCompanyBankTask
 * @Description 魔镜-公司-银行 Task
 */
public class MagicMirrorCompanyBankTask extends Task {

    @Override
    public String initUrl() {
        return "fcsAccountBalance/getbankbalanceAccount";
    }

    @Override
    public RequestParams initParams() {
        return null;
    }
}
