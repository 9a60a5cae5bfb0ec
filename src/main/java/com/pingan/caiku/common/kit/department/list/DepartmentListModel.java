/*
 * Sends the department query by handing a new DepartmentListTask and the caller's listener to
 * HttpUtil.
 */
package com.pingan.caiku.common.kit.department.list;

import com.pingan.caiku.common.net.HttpUtil;

class DepartmentListModel implements IDepartmentListModel {

  @Override
  public void queryFrequentPayees(HttpUtil.SimpleOnHttpStatusListener listener) {
    HttpUtil.setRequestTask(new DepartmentListTask(), listener);
  }
}
