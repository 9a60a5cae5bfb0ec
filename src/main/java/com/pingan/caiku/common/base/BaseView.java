/*
 * Extends CommonBaseView with a setter that hands the view its presenter of type T.
 */
package com.pingan.caiku.common.base;

public interface BaseView<T> extends CommonBaseView {

    void setSmsCodePresenter(T presenter);

}
