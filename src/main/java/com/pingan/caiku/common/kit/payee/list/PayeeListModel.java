/*
 * Starts the frequent-payee request by handing a new PayeeListTask and the listener to HttpUtil.
 */
package com.pingan.caiku.common.kit.payee.list;

import com.pingan.caiku.common.net.HttpUtil;

class PayeeListModel implements IPayeeListModel {

  // 查询常用收款人
  @Override
  public void queryFrequentPayees(HttpUtil.SimpleOnHttpStatusListener listener) {
    HttpUtil.setRequestTask(new PayeeListTask(), listener);
  }
}
