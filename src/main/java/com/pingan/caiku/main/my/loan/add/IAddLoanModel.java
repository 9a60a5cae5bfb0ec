/*
 * Model contract for the four loan requests; each call takes its input and a listener through
 * which progress and outcome are reported.
 */
package com.pingan.caiku.main.my.loan.add;

import com.pingan.caiku.common.net.HttpUtil;

interface IAddLoanModel {

    void saveLoan(AddLoanBean data, HttpUtil.SimpleOnHttpStatusListener listener);

    void submitLoan(AddLoanBean data, HttpUtil.SimpleOnHttpStatusListener listener);

    void fetchApprovalChain(String amount, HttpUtil.SimpleOnHttpStatusListener listener);

    void loadingLoan(String id, HttpUtil.SimpleOnHttpStatusListener listener);
}
