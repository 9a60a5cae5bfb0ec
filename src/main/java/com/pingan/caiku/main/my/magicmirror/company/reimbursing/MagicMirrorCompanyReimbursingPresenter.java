/*
 * Fetches the company reimbursement balance data and relays the outcome to the view. queryData
 * passes an anonymous listener to the model, and the view's loading dialog is driven by its
 * callbacks. onStart shows the dialog, and whichever of onOk, onError or onFailure follows closes
 * it before reporting. Each callback uses only the view injected at construction, so the presenter
 * holds no other state.
 */
package com.pingan.caiku.main.my.magicmirror.company.reimbursing;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.my.magicmirror.persional.MagicMirrorPersonalBean;

/**
 * 描述：魔镜--公司--报销-Presenter
 */
public class MagicMirrorCompanyReimbursingPresenter implements MagicMirrorCompanyReimbursingContract.Presenter {

    private IMagicMirrorCompanyReimbursingModel model;
    private MagicMirrorCompanyReimbursingContract.View  view;

    public MagicMirrorCompanyReimbursingPresenter(IMagicMirrorCompanyReimbursingModel model, MagicMirrorCompanyReimbursingContract.View view) {
        this.model = model;
        this.view = view;
    }


    @Override
    public void queryData() {
        // The view is also passed to the listener's constructor as well as being captured for the
        // callbacks below.
        model.queryData(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("查询 魔镜--公司--报销  成功!");
                view.closeLoadingDialog();
                // The response body is parsed as a JSON array of MagicMirrorPersonalBean and
                // handed to the view as a list.
                view.onQueryDataSuccess(JSON.parseArray(data, MagicMirrorPersonalBean.class));
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("查询数据出错: code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                // The server-supplied message is shown as is, whereas onFailure below substitutes
                // a fixed text.
                view.onQueryDataFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("查询 魔镜--公司--报销  失败..." + mResponse);
                view.closeLoadingDialog();
                view.onQueryDataFailed("查询数据失败...");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始查询 魔镜--公司--报销 数据...");
                // The dialog opened here is closed by each of the three result callbacks above.
                view.showLoadingDialog();
            }
        });
    }
}
