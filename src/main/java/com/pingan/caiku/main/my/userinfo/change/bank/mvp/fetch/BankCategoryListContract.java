package com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryBean;

import java.util.List;

/**
 * 描述：银行大类列表获取协议
 */
public interface BankCategoryListContract {
    interface View extends CommonBaseView {
        void showLoadingDialog();

        void closeLoadingDialog();

        void onFetchBankListSuccess(List<BankCategoryBean> bankCategoryList);

        void onFetchBankListFailed(String errCode, String errMsg);
    }

    interface Presenter extends BasePresenter {
        void fetchBankList(String bankMaxTime, String count);
    }
}
