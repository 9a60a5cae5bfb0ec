/*
 * Contract between the cost type screen and its presenter: the presenter issues parent and child
 * queries, and the view receives parsed lists or an error message.
 */
package com.pingan.caiku.common.kit.costtype;

import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

public interface CostTypeContract
{
	interface View extends LoadingBaseView
	{
		void showParent(List<ParentCostTypeBean> parentCostTypes);
		void showChild(List<ChildCostTypeBean> childCostTypes);

		void queryError(String errMsg);
	}

	interface Presenter
	{
		void queryParentCostTypes();
		void queryChildCostTypes(String expenseCategoryId);
	}
}
