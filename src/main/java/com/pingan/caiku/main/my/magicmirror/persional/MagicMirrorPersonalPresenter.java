/*
 * Connects the report model to the fragment. queryData gives the model a listener whose callbacks
 * log each stage, show the loading dialog on start and close it on every outcome before updating
 * the view. A successful body is parsed with fastjson as an array of MagicMirrorPersonalBean and
 * passed to onQuerySuccess; errors and failures both reach onQueryFailed.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

/**
 *  功   能:魔镜-个人-费用报表<br>
 */
public class MagicMirrorPersonalPresenter implements MagicMirrorPersonalContract.Presenter {
    private IMagicMirrorPersonalModel model;
    private MagicMirrorPersonalContract.View view;

    public MagicMirrorPersonalPresenter(IMagicMirrorPersonalModel model, MagicMirrorPersonalContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override public void queryData() {
        model.queryData(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override public void onOk(int TaskId, Object mUserData, String data) {
                view.log().d("查询 数据报表-个人 数据成功!");
                view.closeLoadingDialog();
                view.onQuerySuccess(JSON.parseArray(data, MagicMirrorPersonalBean.class));
            }

            @Override public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("查询 数据报表-个人 出错! code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.onQueryFailed(errMsg);
            }

            // onError forwards the server's message, whereas this path only logs the raw response
            // and passes a fixed text to the view.
            @Override public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("查询 数据报表-个人 失败!" + mResponse);
                view.closeLoadingDialog();
                view.onQueryFailed("查询数据失败!");
            }

            @Override public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始查询 数据报表-个人 数据..");
                view.showLoadingDialog();
            }
        });
    }
}
