/*
 * Issues a payee search for a key and reports its progress and result through HTTP status
 * callbacks.
 */
package com.pingan.caiku.common.kit.payee.search;

import com.pingan.caiku.common.net.HttpUtil;

interface IPayeeSearchModel {
    void searchPayees(String key, HttpUtil.SimpleOnHttpStatusListener onHttpStatusListener);
}
