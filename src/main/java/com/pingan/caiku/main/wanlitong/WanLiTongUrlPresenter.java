/*
 * Requests a type-specific page URL through the model and maps each HTTP outcome onto the view. A
 * loading dialog opens when the request starts. It is closed first on every ending path (ok,
 * error, failure), and only then does the view get the result.
 */
package com.pingan.caiku.main.wanlitong;

import com.pingan.caiku.common.net.HttpUtil;

public class WanLiTongUrlPresenter implements WanLiTongUrlContract.Presenter {

  private IWanLiTongUrlModel model;
  private WanLiTongUrlContract.View view;

  public WanLiTongUrlPresenter(IWanLiTongUrlModel model, WanLiTongUrlContract.View view) {
    this.model = model;
    this.view = view;
  }

  @Override
  public void getUrl(
      final Type type) {
    model.getWanLiTongUrl(type, new HttpUtil.SimpleOnHttpStatusListener(view) {

      @Override
      public void onStart(int taskId, Object userData) {
        WanLiTongUrlPresenter.this.view.log().d("开始请求万里通地址!");
        WanLiTongUrlPresenter.this.view.showLoadingDialog();
      }

      // The whole response body is taken as the URL and returned together with the type that was
      // requested. The caller can then open the page without keeping the type itself.
      @Override
      public void onOk(int taskId, Object userData, String response) {
        WanLiTongUrlPresenter.this.view.log().d("获取万里通请求地址成功!");
        WanLiTongUrlPresenter.this.view.closeLoadingDialog();
        WanLiTongUrlPresenter.this.view.onGetUrlSuccess(response, type);
      }

      // onError passes on the server's own errorMsg. onFailure below swaps the response body for a
      // fixed message and only logs the body.
      @Override
      public void onError(int taskId, Object userData, String errorCode, String errorMsg) {
        WanLiTongUrlPresenter.this.view.log().e("获取万里通请求地址出错: code=" + errorCode + ", msg=" + errorMsg);
        WanLiTongUrlPresenter.this.view.closeLoadingDialog();
        WanLiTongUrlPresenter.this.view.onGetUrlFail(errorMsg);
      }

      @Override
      public void onFailure(int taskId, Object userData, String responseBody) {
        WanLiTongUrlPresenter.this.view.log().e("获取万里通请求地址失败! " + responseBody);
        WanLiTongUrlPresenter.this.view.closeLoadingDialog();
        WanLiTongUrlPresenter.this.view.onGetUrlFail("获取请求地址失败!");
      }

    });
  }
}
