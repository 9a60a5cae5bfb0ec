/*
 * Pairs a loading-aware view, which receives the queried list or an error text, with a presenter
 * that starts the query.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

/**
 * Desc 魔镜-个人契约.
 */

public interface MagicMirrorPersonalContract {
    interface View extends LoadingBaseView {
        void onQuerySuccess(List<MagicMirrorPersonalBean> dataList);

        void onQueryFailed(String errorDesc);
    }

    interface Presenter {
        void queryData();
    }
}
