/*
 * MVP contract for the company bank query: the Presenter's queryData starts a request, and the
 * View then receives either the parsed bean list or an error message, using the loading dialog
 * methods inherited from LoadingBaseView.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

public interface MagicMirrorCompanyBankContract {

    interface View extends LoadingBaseView {
        /**
         * 请求数据成功
         * @param beanList
         */
        void onQueryDataSuccess(List<MagicMirrorCompanyBankBean> beanList);

        /**
         * 请求数据失败
         */
        void onQueryDataFailed(String errMsg);
    }

    interface Presenter extends BasePresenter {

        /**
         * 请求数据
         */
        void queryData();
    }
}
