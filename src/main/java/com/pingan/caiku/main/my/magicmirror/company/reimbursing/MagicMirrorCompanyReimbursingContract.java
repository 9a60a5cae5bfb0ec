/*
 * Pairs a view that can show loading with a presenter whose argument-free query ends in exactly
 * one of two view callbacks: a result list or an error message.
 */
package com.pingan.caiku.main.my.magicmirror.company.reimbursing;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.main.my.magicmirror.persional.MagicMirrorPersonalBean;

import java.util.List;

public interface MagicMirrorCompanyReimbursingContract {

    interface View extends LoadingBaseView{

        /**
         * Results arrive typed as personal-bean entries, the same type used outside this company
         * package.
         */
        void onQueryDataSuccess(List<MagicMirrorPersonalBean> beanList);

        void onQueryDataFailed(String errorMsg);

    }

    interface Presenter extends BasePresenter {

        void queryData();

    }


}
