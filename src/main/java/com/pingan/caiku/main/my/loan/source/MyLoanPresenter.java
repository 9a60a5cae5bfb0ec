/*
 * Connects a MyLoanContract.View to an IMyLoanModel for three operations: a paged query, recall
 * and delete. Each method hands the model an anonymous SimpleOnHttpStatusListener. That listener
 * shows the view's loading dialog in onStart. In onOk, onError and onFailure it closes the dialog
 * before calling the matching success or failure method on the view. Only the query parses its
 * response body, into a MyLoanBean. The model and view are fixed at construction and shared by
 * every listener.
 */
package com.pingan.caiku.main.my.loan.source;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * 个人借款Presenter
 */
public class MyLoanPresenter implements MyLoanContract.Presenter {

  public static final String LOAN_FINISH = "finish";
  public static final String LOAN_DRAFT = "draft";
  public static final String LOAN_VERI  = "verificating";
  public static final String LOAN_PROC  = "ongoing";
  private IMyLoanModel model;
  private MyLoanContract.View view;

  public MyLoanPresenter(IMyLoanModel model, MyLoanContract.View view) {
    this.model = model;
    this.view = view;
  }

  /**
   * type and freshOrAppend are final because the callbacks hand them back unchanged, so the view
   * receives the same values it queried with; pageSize is used only by the model call.
   */
  @Override
  public void queryData(final String type,final int pageNum, int pageSize,final boolean freshOrAppend) {
    model.queryData(type, pageNum, pageSize, new HttpUtil.SimpleOnHttpStatusListener(view) {
      @Override
      public void onStart(int mTaskId, Object mUserData) {
        view.log().d("开始查询 借款...");
        view.showLoadingDialog();
      }

      @Override
      public void onOk(int mTaskId, Object mUserData, String data) {
        view.log().d("查询 借款 成功!");
        view.closeLoadingDialog();
        // If parsing yields no bean, the view gets a null list instead of the code throwing here;
        // a bean without a loanList also produces null.
        MyLoanBean bean = JSON.parseObject(data, MyLoanBean.class);
        view.onQueryDataSuccess(type, bean == null ? null : bean.getLoanList(), freshOrAppend);
      }

      @Override
      public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
        view.log().e("查询 借款 出错...code=" + errCode + ", msg=" + errMsg);
        view.closeLoadingDialog();
        // onError forwards the server's errMsg, whereas onFailure below only logs its raw response
        // and shows a fixed message.
        view.onQueryDataFailed(type, errMsg, freshOrAppend);
      }

      @Override
      public void onFailure(int mTaskId, Object mUserData, String mResponse) {
        view.log().e("查询 借款 失败..." + mResponse);
        view.closeLoadingDialog();
        view.onQueryDataFailed(type, "查询数据失败!", freshOrAppend);
      }
    });
  }

  @Override
  public void recall(final String loanNo) {
    model.recall(loanNo, new HttpUtil.SimpleOnHttpStatusListener(view) {
      @Override
      public void onStart(int mTaskId, Object mUserData) {
        view.log().d("开始撤回借款单..." + loanNo);
        view.showLoadingDialog();
      }

      @Override
      public void onOk(int mTaskId, Object mUserData, String data) {
        view.log().d("撤回借款单成功！" + loanNo);
        view.closeLoadingDialog();
        view.onRecallSuccess();
      }

      @Override
      public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
        view.log().e("撤回借款单出错！" + errMsg);
        view.closeLoadingDialog();
        view.onRecallFailed(errMsg);
      }

      @Override
      public void onFailure(int taskId, Object userData, String response) {
        view.log().e("撤回借款单失败！" + loanNo);
        view.closeLoadingDialog();
        view.onRecallFailed("撤回借款单失败！");
      }
    });
  }

  @Override
  public void delete(final String loanNo) {
    model.delete(loanNo, new HttpUtil.SimpleOnHttpStatusListener(view) {
      @Override
      public void onStart(int mTaskId, Object mUserData) {
        view.log().d("开始删除借款单..." + loanNo);
        view.showLoadingDialog();
      }

      @Override
      public void onOk(int mTaskId, Object mUserData, String data) {
        view.log().d("删除借款单成功！" + loanNo);
        view.closeLoadingDialog();
        view.onDeleteSuccess();
      }

      @Override
      public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
        view.log().e("删除借款单出错！" + loanNo + ", " + errMsg);
        view.closeLoadingDialog();
        view.onDeleteFailed(errMsg);
      }

      @Override
      public void onFailure(int taskId, Object userData, String response) {
        view.log().e("删除借款单失败!" + loanNo);
        view.closeLoadingDialog();
        view.onDeleteFailed("删除借款单失败！");
      }
    });
  }
}
