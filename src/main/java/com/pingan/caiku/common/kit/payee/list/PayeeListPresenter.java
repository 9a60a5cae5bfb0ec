/*
 * Runs the frequent-payee query for the list view: a loading dialog opens in onStart and closes in
 * onOk, onError and onFailure. Only onOk updates the list, passing the parsed payees, possibly
 * null, to showPayees; errors and failures are only logged.
 */
package com.pingan.caiku.common.kit.payee.list;

import com.pingan.caiku.common.kit.payee.PayeeUtil;
import com.pingan.caiku.common.net.HttpUtil;

class PayeeListPresenter implements PayeeListContract.Presenter {

  private final PayeeListContract.View view;

  private final IPayeeListModel model;

  PayeeListPresenter(IPayeeListModel model, PayeeListContract.View view) {
    this.model = model;
    this.view = view;
  }

  // 查询 - 常用收款人
  @Override
  public void queryFrequentPayees() {
    model.queryFrequentPayees(new HttpUtil.SimpleOnHttpStatusListener(view) {
      @Override
      public void onStart(int mTaskId, Object mUserData) {
        view.log().d("开始查询 常用收款人 ...");
        view.showLoadingDialog();
      }

      @Override
      public void onOk(int mTaskId, Object mUserData, String mResponse) {
        view.log().d("查询 常用收款人 数据成功!");
        view.closeLoadingDialog();

        // A body that fails to parse yields null, which the adapter shows as an empty list without
        // the search header.
        view.showPayees(PayeeUtil.parsePayees(mResponse));
      }

      @Override
      public void onError(int mTaskId, Object mUserData, String mErrCode, String mErrDesc) {
        view.log().e("查询 常用收款人 出错! code=" + mErrCode + ", msg=" + mErrDesc);
        view.closeLoadingDialog();
      }

      @Override
      public void onFailure(int mTaskId, Object mUserData, String mResponse) {
        view.log().e("查询 常用收款人 失败!" + mResponse);
        view.closeLoadingDialog();
      }
    });
  }
}
