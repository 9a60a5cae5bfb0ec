/*
 * Describes the request for the cost centers under one parent id: its path, no extra headers, and
 * a single costCenterId parameter when an id is given.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

import java.util.Map;

public class ExpenseCenterTask extends Task {
    private String costCenterId;

    public ExpenseCenterTask(String costCenterId) {
        this.costCenterId = costCenterId;
    }

    @Override
    public String initUrl() {
        return "fcsCostCenter/appQueryExpenseCostCenterList";
    }

    @Override
    public Map<String, String> initHeader() {
        return null;
    }

    @Override
    public RequestParams initParams() {
        // With an empty or null id no parameters are built at all. Example: "" yields null, and
        // "12" yields costCenterId=12.
        RequestParams params =null;
        if(TextUtils.isEmpty(costCenterId)){
            return null;
        }else {
            params=new RequestParams();
            params.put("costCenterId" , costCenterId);
        }
        return params;
    }

    @Override
    public int initMethod() {
        return 0;
    }
}
