/*
 * Lets the presenter start a recall request without depending on how it is sent, for example with
 * a fake model in tests.
 */
package com.pingan.caiku.main.fragment.reimbursement.recall;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：撤回报销单Model Interface
 */

public interface IRecallReimbursementModel {
    void recall(String expenseNo, HttpUtil.OnHttpStatusListener listener);
}
