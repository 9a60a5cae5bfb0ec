/*
 * Declares the model call that queries reimbursement records and reports through an HTTP listener.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import com.pingan.caiku.common.net.HttpUtil;

public interface IReimbursementModel {

    //查询支出列表
    void queryData(String mIdno, int num, Type type, HttpUtil.SimpleOnHttpStatusListener listener);


}
