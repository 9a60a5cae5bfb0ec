/*
 * Pairs the presenter's paged query with the two view callbacks it ends in: a parsed record list
 * on success or a message to show on failure.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.main.my.magicmirror.company.bank.MagicMirrorCompanyBankBean;

import java.util.List;

/**
 * 魔镜数据报表--公司--银行--详情 相关View和Presenter操作
 *
 */

public interface MagicMirrorCompanyBankDetailContract {
    interface Presenter extends BasePresenter {
        void queryData(int page);
    }

    interface View extends LoadingBaseView {
        void onQueryDataSuccess(List<MagicMirrorCompanyBankBean> beanList);

        void onQueryDataFailed(String errMsg);
    }
}
