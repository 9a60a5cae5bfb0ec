/*
 * Describes the department search call as the relative path consumer/appSearchDepts with one
 * deptName parameter that holds the typed key.
 */
package com.pingan.caiku.common.kit.department.search;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class DepartmentSearchTask extends Task {

    private String queryKey;

    DepartmentSearchTask(String queryKey) {
        this.queryKey = queryKey;
    }

    @Override
    public String initUrl() {
        return "consumer/appSearchDepts";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // The key is sent exactly as typed, without trimming.
        params.put("deptName", queryKey);
        return params;
    }
}
