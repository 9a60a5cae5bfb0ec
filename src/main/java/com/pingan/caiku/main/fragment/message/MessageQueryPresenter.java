package com.pingan.caiku.main.fragment.message;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * 消息查询数据处理类
 */
public class MessageQueryPresenter implements MessageQueryContact.Presenter {

    private MessageQueryModel model;
    private MessageQueryContact.View view;

    public MessageQueryPresenter(MessageQueryModel model, MessageQueryContact.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void queryMsgInformation(int page, int pageSize, String id, final int type) {
        model.queryMsgInformation(page, pageSize, id, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始查询消息...");
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("查询消息成功! data=" + data);
                MessageBean bean;
                try {
                    bean = data == null ? null : JSON.parseObject(data, MessageBean.class);
                } catch (Exception e) {
                    view.log().e("解析消息失败!", e);
                    view.onQueryMsgInfoFailed("查询消息失败!", type);
                    return;
                }
                view.onQueryMsgInfoSuccess(bean, type);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("查询消息错误:code=" + errCode + ", errMsg=" + errMsg);
                view.onQueryMsgInfoFailed(errMsg, type);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("查询消息时请求服务器出错: " + mResponse);
                view.onQueryMsgInfoFailed("请求失败!", type);
            }
        });
    }
}
