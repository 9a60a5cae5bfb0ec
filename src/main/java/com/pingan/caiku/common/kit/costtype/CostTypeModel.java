/*
 * Turns each query into a request task and hands it, with the listener, to HttpUtil. The child
 * query builds a ChildCostTypeTask that carries the parent's expenseCategoryId.
 */
package com.pingan.caiku.common.kit.costtype;

import com.pingan.caiku.common.net.HttpUtil;

public class CostTypeModel implements ICostTypeModel
{
	@Override public void queryParent(HttpUtil.SimpleOnHttpStatusListener listener)
	{
		HttpUtil.setRequestTask(new ParentCostTypeTask(), listener);
	}

	@Override public void queryChild(String parentExpenseCategoryId,
						 HttpUtil.SimpleOnHttpStatusListener listener)
	{
		HttpUtil.setRequestTask(new ChildCostTypeTask(parentExpenseCategoryId), listener);
	}
}
