/*
 * Data source for the two lookups, which return nothing directly and report through the supplied
 * HTTP status listener.
 */
package com.pingan.caiku.common.kit.costtype;

import com.pingan.caiku.common.net.HttpUtil;

public interface ICostTypeModel
{
	void queryParent(HttpUtil.SimpleOnHttpStatusListener listener);
	void queryChild(String parentExpenseCategoryId, HttpUtil.SimpleOnHttpStatusListener listener);
}
