/*
 * Holds one child expense category: its id, name, level and parent, plus settings that say whether
 * the category asks for a date, amount, city or name. Every field, the flags included, is a String
 * with a plain getter and setter and no checks, so callers compare the text values themselves.
 */
package com.pingan.caiku.common.kit.costtype;

/**
 * There is no logic and there are no defaults, so every getter of an unset bean returns null.
 */
public class ChildCostTypeBean {
	private String expenseCategoryId; //当前消费类型的id
	private String expensename; //当前消费类型的名称
	/* 此字段表示当前消费类型的级别，Level越大级别越低 */
	private String expenseCategoryType; //当前消费类型的级别
	private String expenseCategoryTypeName;
	private String isExpenseDate; //是否需要选择时间
	/**
	 * A parent's id is what ChildCostTypeTask sends as parentId to fetch its children.
	 */
	private String parentId;
	private String parentName;
	private String isExpenseMoney; //是否需要传金额
	private String isExpenseCity; //是否需要城市

	private String isExpenseCityShow; //是否需要选择城市
	private String isExpenseType; //是否需要选择名称
	private String isExpenseDateType;
	private String isExpenseCityType;

	public String getIsExpenseCityType() {
		return isExpenseCityType;
	}

	public String getIsExpenseCityShow() {
		return isExpenseCityShow;
	}

	/**
	 * Each child row shows this name as its text.
	 */
	public String getExpensename() {
		return expensename;
	}

	public String getParentId() {
		return parentId;
	}

	public String getExpenseCategoryType() {
		return expenseCategoryType;
	}

	public String getExpenseCategoryTypeName() {
		return expenseCategoryTypeName;
	}

	public String getIsExpenseMoney() {
		return isExpenseMoney;
	}

	public String getParentName() {
		return parentName;
	}

	public String getIsExpenseDate() {
		return isExpenseDate;
	}

	/**
	 * ChildCostTypeListAdapter matches this id, ignoring case, to find the selected row.
	 */
	public String getExpenseCategoryId() {
		return expenseCategoryId;
	}

	public String getIsExpenseType() {
		return isExpenseType;
	}

	public String getIsExpenseDateType() {
		return isExpenseDateType;
	}

	public String getIsExpenseCity() {
		return isExpenseCity;
	}

	public void setIsExpenseCityType(String isExpenseCityType) {
		this.isExpenseCityType = isExpenseCityType;
	}

	public void setIsExpenseCityShow(String isExpenseCityShow) {
		this.isExpenseCityShow = isExpenseCityShow;
	}

	public void setExpensename(String expensename) {
		this.expensename = expensename;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setExpenseCategoryType(String expenseCategoryType) {
		this.expenseCategoryType = expenseCategoryType;
	}

	public void setExpenseCategoryTypeName(String expenseCategoryTypeName) {
		this.expenseCategoryTypeName = expenseCategoryTypeName;
	}

	public void setIsExpenseMoney(String isExpenseMoney) {
		this.isExpenseMoney = isExpenseMoney;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setIsExpenseDate(String isExpenseDate) {
		this.isExpenseDate = isExpenseDate;
	}

	public void setExpenseCategoryId(String expenseCategoryId) {
		this.expenseCategoryId = expenseCategoryId;
	}

	public void setIsExpenseType(String isExpenseType) {
		this.isExpenseType = isExpenseType;
	}

	public void setIsExpenseDateType(String isExpenseDateType) {
		this.isExpenseDateType = isExpenseDateType;
	}

	public void setIsExpenseCity(String isExpenseCity) {
		this.isExpenseCity = isExpenseCity;
	}
}///getExpenseCategoryLevel接收参数类
