/*
 * Sends each loan request over HTTP by wrapping its argument in a request task (load, save, submit
 * or approval-chain lookup) and handing that task with the caller's listener to
 * HttpUtil.setRequestTask; results arrive only through that listener.
 */
package com.pingan.caiku.main.my.loan.add;

import com.pingan.caiku.common.net.HttpUtil;

class AddLoanModel implements IAddLoanModel {

    @Override public void loadingLoan(String loanId, HttpUtil.SimpleOnHttpStatusListener l) {
        HttpUtil.setRequestTask(new LoadLoanTask(loanId), l);
    }

    @Override
    public void saveLoan(AddLoanBean data, HttpUtil.SimpleOnHttpStatusListener l) {
        HttpUtil.setRequestTask(new SaveLoanTask(data), l);
    }

    @Override
    public void submitLoan(AddLoanBean data, HttpUtil.SimpleOnHttpStatusListener l) {
        HttpUtil.setRequestTask(new SubmitLoanTask(data), l);
    }

    @Override
    public void fetchApprovalChain(String amount, HttpUtil.SimpleOnHttpStatusListener l) {
        HttpUtil.setRequestTask(new FetchApprovalChainTask(amount), l);
    }
}
