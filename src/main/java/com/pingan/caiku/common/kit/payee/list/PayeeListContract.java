/*
 * Ties the payee list screen to its presenter: the presenter requests frequent payees and hands
 * the result to View.showPayees.
 */
package com.pingan.caiku.common.kit.payee.list;

import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.common.kit.payee.PayeeBean;

import java.util.List;

interface PayeeListContract {

  interface View extends LoadingBaseView {
    /** 获取请求结果成功，展示常用收款人 */
    void showPayees(List<PayeeBean> payees);
  }

  interface Presenter {
    /** 获取收款人 */
    void queryFrequentPayees();
  }

}
