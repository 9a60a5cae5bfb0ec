/*
 * Runs the bank detail query for the view: it asks the model for a page and turns the HTTP status
 * callbacks into view actions. onStart shows the loading dialog, and each of onOk, onError and
 * onFailure closes it before reporting. Success parses the response body as a JSON array of bank
 * records; an error passes the server message on, while a failure shows a fixed message.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.my.magicmirror.company.bank.MagicMirrorCompanyBankBean;

/**
 *
 * 魔镜数据报表--公司--银行--详情 相关Presentor操作
 *
 */

public class MagicMirrorCompanyBankDetailPresenter implements MagicMirrorCompanyBankDetailContract.Presenter {

    private IMagicMirrorCompanyBankDetailModel model;    // model实例
    private MagicMirrorCompanyBankDetailContract.View view;      // view实例

    public MagicMirrorCompanyBankDetailPresenter(IMagicMirrorCompanyBankDetailModel model, MagicMirrorCompanyBankDetailContract.View view){
        this.model = model;
        this.view = view;
    }

    @Override
    public void queryData(int page) {
        model.queryData(page, new HttpUtil.SimpleOnHttpStatusListener(this.view){

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                MagicMirrorCompanyBankDetailPresenter.this.view.log().d("查询 魔镜数据报表--公司--银行--详情 成功!");
                MagicMirrorCompanyBankDetailPresenter.this.view.closeLoadingDialog();
                // fastjson maps each array element to one record in order; the activity groups
                // consecutive records, so the response order decides the groups.
                MagicMirrorCompanyBankDetailPresenter.this.view.onQueryDataSuccess(JSON.parseArray(data, MagicMirrorCompanyBankBean.class));
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                MagicMirrorCompanyBankDetailPresenter.this.view.log().e("查询 魔镜数据报表--公司--银行--详情 出错。code=" + errCode + ", msg=" + errMsg);
                MagicMirrorCompanyBankDetailPresenter.this.view.closeLoadingDialog();
                // The server's message reaches the user as it is, unlike the fixed text in
                // onFailure below.
                MagicMirrorCompanyBankDetailPresenter.this.view.onQueryDataFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                MagicMirrorCompanyBankDetailPresenter.this.view.log().e("查询 魔镜数据报表--公司--银行--详情 失败..." + mResponse);
                MagicMirrorCompanyBankDetailPresenter.this.view.closeLoadingDialog();
                MagicMirrorCompanyBankDetailPresenter.this.view.onQueryDataFailed("查询数据失败!");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                MagicMirrorCompanyBankDetailPresenter.this.view.log().d("开始查询 魔镜数据报表--公司--银行--详情 数据...");
                // The dialog opened here is closed in each of the three ending callbacks.
                MagicMirrorCompanyBankDetailPresenter.this.view.showLoadingDialog();
            }
        });
    }
}
