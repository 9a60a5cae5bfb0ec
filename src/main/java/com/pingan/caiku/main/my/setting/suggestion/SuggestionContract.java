/*
 * Pairs the feedback screen's view callbacks with the presenter's submit call; View gains its
 * loading dialog and log methods through LoadingBaseView.
 */
package com.pingan.caiku.main.my.setting.suggestion;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

public interface SuggestionContract {

    interface View extends LoadingBaseView {

        void onSubmitSuccess();

        void onSubmitFailed(String errMsg);

    }

    interface Presenter extends BasePresenter {

        void submitSuggestion(String suggestion);

    }
}
