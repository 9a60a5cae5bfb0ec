/*
 * Holds one parent expense category as parsed from the parent query's JSON. The type is matched
 * against the caller's preselected type, the name is shown in the list, and the ID keys the child
 * query.
 */
package com.pingan.caiku.common.kit.costtype;

public class ParentCostTypeBean
{
	// 一级分类的type
	private String expenseCategoryType;
	// 一级分类的name
	private String expenseCategoryTypeName;
	// 一级分类的ID，用于子类列表的查询
	private String expenseCategoryId;

	public String getExpenseCategoryType() {
		return expenseCategoryType;
	}
	public String getExpenseCategoryTypeName() {
		return expenseCategoryTypeName;
	}
	public String getExpenseCategoryId() {
		return expenseCategoryId;
	}

	public void setExpenseCategoryType(String expenseCategoryType) {
		this.expenseCategoryType = expenseCategoryType;
	}
	public void setExpenseCategoryTypeName(String expenseCategoryTypeName) {
		this.expenseCategoryTypeName = expenseCategoryTypeName;
	}
	public void setExpenseCategoryId(String expenseCategoryId) {
		this.expenseCategoryId = expenseCategoryId;
	}
}
