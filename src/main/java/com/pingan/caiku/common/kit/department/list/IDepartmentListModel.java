/*
 * Lets the presenter start the department query through any model that reports to the given
 * listener.
 */
package com.pingan.caiku.common.kit.department.list;

import com.pingan.caiku.common.net.HttpUtil;

interface IDepartmentListModel {

  void queryFrequentPayees(HttpUtil.SimpleOnHttpStatusListener listener);
}
