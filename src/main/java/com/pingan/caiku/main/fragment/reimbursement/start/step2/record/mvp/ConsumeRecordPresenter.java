package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import com.google.gson.Gson;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * 消费记录查询
 */
public class ConsumeRecordPresenter implements ConsumeRecordContract.Presenter {

    private IConsumeRecordModel model;
    private ConsumeRecordContract.View view;

    public ConsumeRecordPresenter(IConsumeRecordModel model, ConsumeRecordContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void getConsumeRecords(String flowTypeId, String expenseNo) {
        model.getConsumeRecords(flowTypeId, expenseNo, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int taskId, Object userData) {
                view.log().d("开始查询消费记录...");
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                ListBean listBean = null;
                try {
                    listBean = data == null ? null : new Gson().fromJson(data, ListBean.class);
                } catch (Exception e) {
                    view.log().e("解析消费记录失败!", e);
                }
                view.closeLoadingDialog();
                if (listBean == null) {
                    view.onGetConsumeRecordsFailed("查询消费记录失败!");
                } else {
                    view.onGetConsumeRecordsSuccess(listBean);
                }
            }

            @Override
            public void onError(int taskId, Object userData, String code, String msg) {
                view.log().e("查询消费记录出错: code=" + code + ", msg=" + msg);
                view.closeLoadingDialog();
                view.onGetConsumeRecordsFailed(msg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String result) {
                view.log().e("查询消费记录失败: " + result);
                view.closeLoadingDialog();
                view.onGetConsumeRecordsFailed("查询消费记录失败!");
            }
        });
    }
}
