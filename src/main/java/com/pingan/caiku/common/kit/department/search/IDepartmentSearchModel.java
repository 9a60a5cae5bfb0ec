/*
 * Abstracts starting a department search, so the presenter can work with any model.
 */
package com.pingan.caiku.common.kit.department.search;

import com.pingan.caiku.common.net.HttpUtil;

interface IDepartmentSearchModel {
    void searchPayees(String key, HttpUtil.SimpleOnHttpStatusListener listener);
}
