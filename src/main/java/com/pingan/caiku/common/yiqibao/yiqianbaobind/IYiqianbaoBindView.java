/*
 * Callbacks the bind presenter drives; the account callback receives a customer id or null.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaobind;

public interface IYiqianbaoBindView {
    void queryMessageError(String response);

    void showLoadingDialog();

    void closeLoadingDialog();

    void getBindedYiqianbaoAccount(String customerId);
}
