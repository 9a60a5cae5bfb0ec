/*
 * Starts a department search by handing HttpUtil a DepartmentSearchTask for the key, together with
 * the caller's listener.
 */
package com.pingan.caiku.common.kit.department.search;

import com.pingan.caiku.common.net.HttpUtil;

class DepartmentSearchModel implements IDepartmentSearchModel {

    @Override
    public void searchPayees(String key, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new DepartmentSearchTask(key), listener);
    }
}
