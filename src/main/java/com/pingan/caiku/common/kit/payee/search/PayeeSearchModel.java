/*
 * Wraps the key in a PayeeSearchTask and hands it to HttpUtil together with the caller's status
 * listener.
 */
package com.pingan.caiku.common.kit.payee.search;

import com.pingan.caiku.common.net.HttpUtil;

class PayeeSearchModel implements IPayeeSearchModel {
    @Override
    public void searchPayees(String key, HttpUtil.SimpleOnHttpStatusListener onHttpStatusListener) {
        HttpUtil.setRequestTask(new PayeeSearchTask(key), onHttpStatusListener);
    }
}
