package com.pingan.caiku.main.fragment.home;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * 首页信息数据处理类
 */
public class HomeQueryInfoPresenter implements HomeQueryInfoContact.Presenter {

    private HomeQueryModel model;
    private HomeQueryInfoContact.View view;

    public HomeQueryInfoPresenter(HomeQueryModel model, HomeQueryInfoContact.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void queryHomeInfo() {
        model.queryHomeInfo(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始查询首页信息...");
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("查询首页信息成功! data=" + data);
                HomeQueryBean bean;
                try {
                    bean = data == null ? null : JSON.parseObject(data, HomeQueryBean.class);
                } catch (Exception e) {
                    view.log().e("解析首页信息失败!", e);
                    view.onQueryHomeInfoFailed("查询首页信息失败!");
                    return;
                }
                view.onQueryHomeInfoSuccess(bean);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("查询首页信息错误:code=" + errCode + ", errMsg=" + errMsg);
                view.onQueryHomeInfoFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("查询首页信息时请求服务器出错: " + mResponse);
                view.onQueryHomeInfoFailed("请求失败!");
            }
        });
    }
}
