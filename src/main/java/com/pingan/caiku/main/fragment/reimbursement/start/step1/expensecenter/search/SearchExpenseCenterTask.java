/*
 * Describes the keyword search request for cost centers to the base Task: a relative path, no
 * extra headers, the keyword sent as ccText and method code 0. The keyword is fixed at
 * construction and read when initParams builds the parameters.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.search;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

import java.util.Map;

public class SearchExpenseCenterTask extends Task {

    private String keyword;

    @Override
    public String initUrl() {
        return "fcsCostCenter/searchExpenseCostCenterList";
    }

    public SearchExpenseCenterTask(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Map<String, String> initHeader() {
        return null;
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("ccText",keyword);
        return params;
    }

    @Override
    public int initMethod() {
        return 0;
    }
}
