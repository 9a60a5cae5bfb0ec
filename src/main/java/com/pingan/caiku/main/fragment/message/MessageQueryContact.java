package com.pingan.caiku.main.fragment.message;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

/**
 * 消息查询特征协议; type 为下拉/上拉标记, 原样回传
 */
public class MessageQueryContact {
    public interface Presenter extends BasePresenter {
        void queryMsgInformation(int page, int pageSize, String id, int type);
    }

    public interface View extends LoadingBaseView {
        void onQueryMsgInfoSuccess(MessageBean msg, int type);

        void onQueryMsgInfoFailed(String errMsg, int type);
    }
}
