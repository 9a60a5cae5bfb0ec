/*
 * Groups the consumption-info contract. The presenter's queryConsumeInfo drives the view through
 * showLoadingDialog, then one result callback, then closeLoadingDialog. Success delivers a parsed
 * ConsumerBean and failure delivers a message.
 */
package com.pingan.caiku.main.my.consume;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

/**
 * <ConsumeInfo Contact>
 *
 */
public class ConsumeInfoContact {

    public interface View extends CommonBaseView {

        void onQueryConsumeInfoSuccess(ConsumerBean consumerBean);
        void onQueryConsumeInfoFailed(String errMsg);
        void showLoadingDialog();
        void closeLoadingDialog();
    }

    public interface Presenter extends BasePresenter {

        void queryConsumeInfo();
    }
}
