/*
 * Contracts for submitting a record: the presenter takes the bean plus start and end times, and
 * the view learns of success or receives a failure message.
 */
package com.pingan.caiku.main.my.consume.start.submit;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

public class ConsumeSubmitContact {
    public interface Presenter extends BasePresenter {
        void submitConsumeInfo(ConsumeSubmitBean consumeSubmitBean, String consumeStartTime, String consumeEndTime);

    }

    public interface View extends LoadingBaseView {
        void onSubmitConsumeInfoSuccess();

        void onSubmitConsumeInfoFailed(String errorMsg);
    }
}
