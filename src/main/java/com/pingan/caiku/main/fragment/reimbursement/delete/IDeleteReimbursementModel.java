/*
 * Lets the presenter start a delete request without depending on how it is sent, for example with
 * a fake model in tests.
 */
package com.pingan.caiku.main.fragment.reimbursement.delete;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：删除报销单Model Interface
 */

public interface IDeleteReimbursementModel {
    void delete(String expenseNo, HttpUtil.OnHttpStatusListener listener);
}
