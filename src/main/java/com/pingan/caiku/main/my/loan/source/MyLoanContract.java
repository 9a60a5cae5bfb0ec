package com.pingan.caiku.main.my.loan.source;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

public interface MyLoanContract {
  /**
   * MyLoanPresenter makes exactly one of the success or failure calls per request. loanDataList
   * may be null when the response parses to nothing.
   */
  interface View extends LoadingBaseView {
    /**
     * 查询 个人借款 成功
     *
     * @param type          查询类型
     * @param loanDataList  数据源
     * @param freshOrAppend 是继续查询 还是 刷新第一页
     */
    void onQueryDataSuccess(String type, List<LoanDataSource> loanDataList, boolean freshOrAppend);

    /**
     * 查询 个人借款 失败
     *
     * @param type          查询类型
     * @param msg           错误消息
     * @param freshOrAppend 是继续查询 还是 刷新第一页
     */
    void onQueryDataFailed(String type, String msg, boolean freshOrAppend);

    /**
     * 撤回借款
     */
    void onRecallSuccess();

    /**
     * 撤回借款
     */
    void onRecallFailed(String msg);

    /**
     * 删除草稿
     */
    void onDeleteSuccess();

    /**
     * 删除草稿
     */
    void onDeleteFailed(String msg);
  }

  /**
   * freshOrAppend is never sent to the server; it is handed back so the view knows whether to
   * replace or extend its list.
   */
  interface Presenter extends BasePresenter {
    /**
     * 查询个人借款信息
     *
     * @param type          请求的 借款类型
     * @param pageNum       当前页
     * @param pageSize      请求数
     * @param freshOrAppend 是继续查询 还是 刷新第一页
     */
    void queryData(String type, final int pageNum, int pageSize, boolean freshOrAppend);

    /**
     * 执行 撤回借款 操作
     *
     * @param loanId 借款单 编号
     */
    void recall(String loanId);

    /**
     * 删除借款草稿
     *
     * @param loanId 借款单 编号
     */
    void delete(String loanId);
  }
}
