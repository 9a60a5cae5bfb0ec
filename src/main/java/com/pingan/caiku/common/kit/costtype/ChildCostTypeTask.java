/*
 * Describes the request for the child categories under one parent: an endpoint path and a single
 * parentId parameter, supplied to the Task base through its two overrides.
 */
package com.pingan.caiku.common.kit.costtype;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class ChildCostTypeTask extends Task {


	private String parentId;

	ChildCostTypeTask(String parentId) {
		super();
		this.parentId = parentId;
	}

	@Override
	public String initUrl() {
		return "expenseCategory/getExpenseCategoryLevel";
	}

	@Override
	public RequestParams initParams() {
		final RequestParams params = new RequestParams();
		params.add("parentId", parentId);
		return params;
	}

}
