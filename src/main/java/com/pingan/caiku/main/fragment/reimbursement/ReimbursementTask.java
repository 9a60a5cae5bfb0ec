/*
 * Builds the request for one page of the reimbursement list, with an optional name filter. The
 * page size is fixed at 10, the count the search adapter checks to decide whether to show its
 * load-more footer.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import com.loopj.android.http.RequestParams;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.net.Task;

public class ReimbursementTask extends Task {
    private String name;
    private int page;
    private Type type;

    public ReimbursementTask(String name, int page, Type type) {
        this.name = name;
        this.page = page;
        this.type = type;
    }

    @Override
    public String initUrl() {
        return "consumer/getReimbursementListOrByName";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // When the name is empty, the request carries only type, page and pageSize.
        if (!Util.isEmpty(name)) {
            params.put("name", name);
        }
        // type must be non-null here, or getValue throws.
        params.put("type", type.getValue());
        params.put("page", page);
        params.put("pageSize", 10);
        return params;
    }
}
