/*
 * Runs a reimbursement query through the model and turns its listener callbacks into calls on the
 * view. On success it parses the response text as a JSON array of ReimbursementBean; on error or
 * failure it passes a message instead. Each of these outcomes closes the loading dialog before
 * notifying the view, and isRefresh is passed back unchanged.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

import java.util.List;

public class ReimbursementPresenter implements ReimbursementContract.Presenter {


    private IReimbursementModel model;
    private ReimbursementContract.View view;

    public ReimbursementPresenter(IReimbursementModel model, ReimbursementContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void queryData(String mIdno, int num, Type type, final boolean isRefresh) {

        model.queryData(mIdno, num, type, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {

                view.log().d("查询 报销 成功!");
                view.closeLoadingDialog();

                // A null response gives the view a null list, not an empty one.
                List<ReimbursementBean> datas = null == data ? null : JSON.parseArray(data, ReimbursementBean.class);

                view.onQueryDataSuccess(datas, isRefresh);

            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("查询 报销 出错..." + "code="+errCode+", msg="+errMsg);
                view.closeLoadingDialog();
                view.onQueryDataFailed(errMsg, isRefresh);

            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("查询 报销 失败..." + mResponse);
                view.closeLoadingDialog();
                // Unlike onError, this path sends a fixed message and not the server text.
                view.onQueryDataFailed("查询数据失败!", isRefresh);
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                // The start callback only logs; nothing here opens a loading dialog.
                view.log().d("开始查询 报销...");
            }
        });

    }
}
