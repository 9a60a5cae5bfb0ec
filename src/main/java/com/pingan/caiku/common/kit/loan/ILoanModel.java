/*
 * Abstracts fetching the loan list; results arrive through the passed HTTP status listener.
 */
package com.pingan.caiku.common.kit.loan;

import com.pingan.caiku.common.net.HttpUtil;

interface ILoanModel {

    /**
     * The caller supplies the listener, so it decides how start, success and failure are handled.
     */
    void queryLoanList(HttpUtil.SimpleOnHttpStatusListener listener);

}
