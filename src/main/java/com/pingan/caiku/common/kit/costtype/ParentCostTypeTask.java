/*
 * Describes the parent category request: a relative endpoint path and no request parameters.
 */
package com.pingan.caiku.common.kit.costtype;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class ParentCostTypeTask extends Task
{
	@Override public String initUrl()
	{
		return "expenseCategory/appGetExpenseCategoryTypeTabList";
	}
	@Override public RequestParams initParams()
	{
		return null;
	}
}
