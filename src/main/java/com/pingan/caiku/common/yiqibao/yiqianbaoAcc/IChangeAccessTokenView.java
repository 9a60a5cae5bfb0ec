/*
 * Callbacks the access-token presenter drives: the loading dialog around the request, error text,
 * and the bound or unbound outcome.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaoAcc;

import com.pingan.caiku.common.base.CommonBaseView;

public interface IChangeAccessTokenView extends CommonBaseView {

    void queryMessageError(String response);

    void showLoadingDialog();

    void closeLoadingDialog();

    void isBindedYiqibao(String accessToken, boolean bind, String type);
}
