/*
 * Links a presenter that fetches a page URL for a given type with a view that can show loading and
 * gets the result.
 */
package com.pingan.caiku.main.wanlitong;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

public interface WanLiTongUrlContract {

  interface View extends LoadingBaseView {

    void onGetUrlSuccess(String url, Type type);

    void onGetUrlFail(String msg);
  }

  interface Presenter extends BasePresenter {

    void getUrl(Type type);
  }
}
