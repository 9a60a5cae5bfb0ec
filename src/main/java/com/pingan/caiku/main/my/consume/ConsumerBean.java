/*
 * Holds one consumption-settings record as parsed by fastjson in ConsumeQueryInfoPresenter. Every
 * property is a String, so flags, amounts and dates stay as the server's raw text, and callers
 * must convert them themselves. fastjson fills each property through its setter, and a key missing
 * from the JSON leaves that field null. toString lists all thirteen fields for logging.
 */
package com.pingan.caiku.main.my.consume;

/**
 * <Consumer Json Bean>
 *
 */
public class ConsumerBean {
    /**
     * Fields with an is prefix are kept as Strings, not booleans, so a value arrives exactly as it
     * was sent.
     */
    private String isExpenseCity;
    private String isExpenseCityType;
    /**
     * Any amount stays text here; it is not parsed into a number.
     */
    private String isExpenseMoney;
    private String expenseCategoryName;
    private String isExpenseDateType;
    /**
     * parentId and parentName together identify an enclosing category.
     */
    private String parentId;
    private String isExpenseCityShow;
    private String isExpenseDate;
    /**
     * expenseCategoryId pairs with expenseCategoryName, and expenseCategoryType pairs with
     * expenseCategoryTypeName.
     */
    private String expenseCategoryId;
    private String isExpenseType;
    private String expenseCategoryType;
    private String expenseCategoryTypeName;
    private String parentName;

    /**
     * fastjson derives the property name from getIsExpenseCity and setIsExpenseCity as
     * isExpenseCity, which matches the JSON key. Renaming either accessor changes the key that
     * gets bound.
     */
    public String getIsExpenseCity() {
        return isExpenseCity;
    }
    public void setIsExpenseCity(String isExpenseCity) {
        this.isExpenseCity = isExpenseCity;
    }
    public String getIsExpenseCityType() {
        return isExpenseCityType;
    }
    public void setIsExpenseCityType(String isExpenseCityType) {
        this.isExpenseCityType = isExpenseCityType;
    }
    public String getIsExpenseMoney() {
        return isExpenseMoney;
    }
    public void setIsExpenseMoney(String isExpenseMoney) {
        this.isExpenseMoney = isExpenseMoney;
    }
    public String getExpenseCategoryName() {
        return expenseCategoryName;
    }
    public void setExpenseCategoryName(String expenseCategoryName) {
        this.expenseCategoryName = expenseCategoryName;
    }
    /**
     * Each getter simply returns the stored field and never substitutes a default, so an absent
     * key reads back as null.
     */
    public String getIsExpenseDateType() {
        return isExpenseDateType;
    }
    public void setIsExpenseDateType(String isExpenseDateType) {
        this.isExpenseDateType = isExpenseDateType;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getIsExpenseCityShow() {
        return isExpenseCityShow;
    }
    public void setIsExpenseCityShow(String isExpenseCityShow) {
        this.isExpenseCityShow = isExpenseCityShow;
    }
    /**
     * Like every other field here, isExpenseDate holds the raw text from the server; nothing
     * parses it as a date.
     */
    public String getIsExpenseDate() {
        return isExpenseDate;
    }
    public void setIsExpenseDate(String isExpenseDate) {
        this.isExpenseDate = isExpenseDate;
    }
    public String getExpenseCategoryId() {
        return expenseCategoryId;
    }
    public void setExpenseCategoryId(String expenseCategoryId) {
        this.expenseCategoryId = expenseCategoryId;
    }
    public String getIsExpenseType() {
        return isExpenseType;
    }
    public void setIsExpenseType(String isExpenseType) {
        this.isExpenseType = isExpenseType;
    }
    /**
     * These accessors follow the same pattern, so the JSON keys are the exact field names shown.
     */
    public String getExpenseCategoryType() {
        return expenseCategoryType;
    }
    public void setExpenseCategoryType(String expenseCategoryType) {
        this.expenseCategoryType = expenseCategoryType;
    }
    public String getExpenseCategoryTypeName() {
        return expenseCategoryTypeName;
    }
    public void setExpenseCategoryTypeName(String expenseCategoryTypeName) {
        this.expenseCategoryTypeName = expenseCategoryTypeName;
    }
    public String getParentName() {
        return parentName;
    }
    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Fields print in declaration order, and a null field appears as the text null inside its
     * quotes.
     */
    @Override
    public String toString() {
        return "ConsumerBean{" +
                "isExpenseCity='" + isExpenseCity + '\'' +
                ", isExpenseCityType='" + isExpenseCityType + '\'' +
                ", isExpenseMoney='" + isExpenseMoney + '\'' +
                ", expenseCategoryName='" + expenseCategoryName + '\'' +
                ", isExpenseDateType='" + isExpenseDateType + '\'' +
                ", parentId='" + parentId + '\'' +
                ", isExpenseCityShow='" + isExpenseCityShow + '\'' +
                ", isExpenseDate='" + isExpenseDate + '\'' +
                ", expenseCategoryId='" + expenseCategoryId + '\'' +
                ", isExpenseType='" + isExpenseType + '\'' +
                ", expenseCategoryType='" + expenseCategoryType + '\'' +
                ", expenseCategoryTypeName='" + expenseCategoryTypeName + '\'' +
                ", parentName='" + parentName + '\'' +
                '}';
    }
}
