/*
 * Presenter that runs the company bank query through the model and passes each HTTP callback on to
 * the view. onStart opens the loading dialog, and onFailure, onError and onOk each close it before
 * reporting. A failure reports a fixed message, an error passes on the server's errMsg, and a
 * success parses the response into MagicMirrorCompanyBankBean objects.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

import java.util.List;

public class MagicMirrorCompanyBankPresenter implements MagicMirrorCompanyBankContract.Presenter{

    private IMagicMirrorCompanyBankModel model;

    private MagicMirrorCompanyBankContract.View view;

    public MagicMirrorCompanyBankPresenter(IMagicMirrorCompanyBankModel model, MagicMirrorCompanyBankContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void queryData() {
        // The view is also passed to the listener's constructor; every callback below reports
        // through the view field set in this presenter's constructor.
        model.queryData(new HttpUtil.SimpleOnHttpStatusListener(view) {

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始查询 魔镜--公司--银行 数据...");
                view.showLoadingDialog();
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("查询 魔镜--公司--银行 失败..." + mResponse);
                view.closeLoadingDialog();
                view.onQueryDataFailed("查询数据失败!");
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("查询 魔镜--公司--银行 出错: code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.onQueryDataFailed(errMsg);
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("查询 魔镜--公司--银行 成功!");
                view.closeLoadingDialog();

                // fastjson parseArray expects data to be a JSON array whose elements map onto
                // MagicMirrorCompanyBankBean properties; the resulting list goes to the view
                // unchanged.
                List<MagicMirrorCompanyBankBean> beanList = JSON.parseArray(data, MagicMirrorCompanyBankBean.class);
                view.onQueryDataSuccess(beanList);
            }
        });
    }
}
