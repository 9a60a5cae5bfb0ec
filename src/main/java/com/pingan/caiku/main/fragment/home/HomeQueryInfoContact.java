package com.pingan.caiku.main.fragment.home;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

/**
 * 首页信息查询特征协议
 */
public class HomeQueryInfoContact {
    public interface Presenter extends BasePresenter {
        void queryHomeInfo();
    }

    public interface View extends LoadingBaseView {
        void onQueryHomeInfoSuccess(HomeQueryBean bean);

        void onQueryHomeInfoFailed(String errMsg);
    }
}
