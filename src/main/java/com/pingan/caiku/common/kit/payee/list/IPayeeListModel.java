/*
 * Model side of the payee list: it starts the frequent-payee request and reports through the
 * listener.
 */
package com.pingan.caiku.common.kit.payee.list;

import com.pingan.caiku.common.net.HttpUtil;

interface IPayeeListModel {

  /** 获取收款人列表 */
  void queryFrequentPayees(HttpUtil.SimpleOnHttpStatusListener listener);

}
