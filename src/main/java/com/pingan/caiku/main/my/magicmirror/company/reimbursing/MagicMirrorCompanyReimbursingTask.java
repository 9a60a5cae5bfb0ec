/*
 * Describes the company reimbursement balance request: its endpoint path, POST method and lack of
 * parameters.
 */
package com.pingan.caiku.main.my.magicmirror.company.reimbursing;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 描述：魔镜--公司--报销-Task
 */
public class MagicMirrorCompanyReimbursingTask extends Task {

    @Override
    public String initUrl() {
        return "fcsAccountBalance/getCorporatereimbursementAccount";
    }

    @Override
    public int initMethod() {
        return POST;
    }

    @Override
    public RequestParams initParams() {
        // The query sends no parameters, so null is returned instead of a RequestParams object.
        return null;
    }
}
