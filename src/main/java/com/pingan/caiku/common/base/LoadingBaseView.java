package com.pingan.caiku.common.base;

/**
 * A CommonBaseView that can also show and close a loading dialog.
 */
public interface LoadingBaseView extends CommonBaseView {
    void showLoadingDialog();

    void closeLoadingDialog();
}
