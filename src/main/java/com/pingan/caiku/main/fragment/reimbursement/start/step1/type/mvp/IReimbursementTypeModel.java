/*
 * Model contract for loading the expense types of one Type, with results reported through an HTTP
 * status listener.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp;

import com.pingan.caiku.common.net.HttpUtil;

public interface IReimbursementTypeModel {
    void queryReimbursementTypeData(Type type, HttpUtil.SimpleOnHttpStatusListener listener);
}
