/*
 * Holds the consume-record detail returned by the edit query. ConsumeQueryEditInfoPresenter hands
 * the raw response text to fastjson, which fills a ConsumeEditBean through its setters. The view
 * then reads recordDTO for the record fields and fileList for the attachments. The record sits in
 * the nested RecordDTOBean and each attachment in a FilesListBean. InvoiceInfoBean declares no
 * fields, so nothing inside the invoice object is kept. These classes only store values; nothing
 * here checks or converts them.
 */
package com.pingan.caiku.main.my.consume.start.edit;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ConsumeEditBean {
    /**
     * Record part of the response. It stays null when the JSON has no recordDTO key, so readers
     * must check it before use.
     */
    private RecordDTOBean recordDTO;
    private List<FilesListBean> fileList;

    public RecordDTOBean getRecordDTO() {
        return recordDTO;
    }

    public void setRecordDTO(RecordDTOBean recordDTO) {
        this.recordDTO = recordDTO;
    }

    public List<FilesListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FilesListBean> fileList) {
        this.fileList = fileList;
    }

    /**
     * Flat record of one expense entry, kept in the form the server sent it. amount and the is*
     * flags are strings rather than numbers or booleans, so a caller that parses amount must
     * handle null or non-numeric text itself.
     */
    public static class RecordDTOBean {
        private String recordId;
        private String categoryInfoId;
        /**
         * Declared as Object, so fastjson stores whatever JSON type arrives here (text, number or
         * nested object). Callers must check the runtime type before casting.
         */
        private Object categoryInfoName;
        private String expenseCategoryType;
        private String expenseCategoryTypeName;
        private String categoryName;
        private String address;
        private String amount;
        private String isExpenseMoney;
        private String isExpenseType;
        private String isExpenseDate;
        private String isExpenseDateType;
        private String isExpenseCity;
        private String isExpenseCityType;
        private String isExpenseCityShow;
        private String addressEnd;
        /**
         * Raw start and end dates, also typed Object, so their runtime type depends on the JSON
         * value. consumerDateStr and consumerDateEndStr hold separate text forms, and nothing here
         * keeps the two pairs in step.
         */
        private Object consumerDate;
        private Object consumerDateEnd;
        private String consumerDateStr;
        private String consumerDateEndStr;
        private String remark;
        /**
         * When the JSON has an invoiceInfo object, this becomes an empty InvoiceInfoBean, because
         * that class has no fields to fill.
         */
        private InvoiceInfoBean invoiceInfo;

        @Override
        public String toString() {
            // Debug text only. String fields print inside single quotes; Object fields and
            // invoiceInfo print through their own toString without quotes. A null String shows
            // inside the quotes, so a missing amount gives amount='null'.
            return "RecordDTOBean{" +
                    "recordId='" + recordId + '\'' +
                    ", categoryInfoId='" + categoryInfoId + '\'' +
                    ", categoryInfoName=" + categoryInfoName +
                    ", expenseCategoryType='" + expenseCategoryType + '\'' +
                    ", expenseCategoryTypeName='" + expenseCategoryTypeName + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", address='" + address + '\'' +
                    ", amount='" + amount + '\'' +
                    ", isExpenseMoney='" + isExpenseMoney + '\'' +
                    ", isExpenseType='" + isExpenseType + '\'' +
                    ", isExpenseDate='" + isExpenseDate + '\'' +
                    ", isExpenseDateType='" + isExpenseDateType + '\'' +
                    ", isExpenseCity='" + isExpenseCity + '\'' +
                    ", isExpenseCityType='" + isExpenseCityType + '\'' +
                    ", isExpenseCityShow='" + isExpenseCityShow + '\'' +
                    ", addressEnd='" + addressEnd + '\'' +
                    ", consumerDate=" + consumerDate +
                    ", consumerDateEnd=" + consumerDateEnd +
                    ", consumerDateStr='" + consumerDateStr + '\'' +
                    ", consumerDateEndStr='" + consumerDateEndStr + '\'' +
                    ", remark='" + remark + '\'' +
                    ", invoiceInfo=" + invoiceInfo +
                    '}';
        }

        public String getRecordId() {
            return recordId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getCategoryInfoId() {
            return categoryInfoId;
        }

        public void setCategoryInfoId(String categoryInfoId) {
            this.categoryInfoId = categoryInfoId;
        }

        public Object getCategoryInfoName() {
            return categoryInfoName;
        }

        public void setCategoryInfoName(Object categoryInfoName) {
            this.categoryInfoName = categoryInfoName;
        }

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

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIsExpenseMoney() {
            return isExpenseMoney;
        }

        public void setIsExpenseMoney(String isExpenseMoney) {
            this.isExpenseMoney = isExpenseMoney;
        }

        public String getIsExpenseType() {
            return isExpenseType;
        }

        public void setIsExpenseType(String isExpenseType) {
            this.isExpenseType = isExpenseType;
        }

        public String getIsExpenseDate() {
            return isExpenseDate;
        }

        public void setIsExpenseDate(String isExpenseDate) {
            this.isExpenseDate = isExpenseDate;
        }

        public String getIsExpenseDateType() {
            return isExpenseDateType;
        }

        public void setIsExpenseDateType(String isExpenseDateType) {
            this.isExpenseDateType = isExpenseDateType;
        }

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

        public String getIsExpenseCityShow() {
            return isExpenseCityShow;
        }

        public void setIsExpenseCityShow(String isExpenseCityShow) {
            this.isExpenseCityShow = isExpenseCityShow;
        }

        public String getAddressEnd() {
            return addressEnd;
        }

        public void setAddressEnd(String addressEnd) {
            this.addressEnd = addressEnd;
        }

        public Object getConsumerDate() {
            return consumerDate;
        }

        public void setConsumerDate(Object consumerDate) {
            this.consumerDate = consumerDate;
        }

        public Object getConsumerDateEnd() {
            return consumerDateEnd;
        }

        public void setConsumerDateEnd(Object consumerDateEnd) {
            this.consumerDateEnd = consumerDateEnd;
        }

        public String getConsumerDateStr() {
            return consumerDateStr;
        }

        public void setConsumerDateStr(String consumerDateStr) {
            this.consumerDateStr = consumerDateStr;
        }

        public String getConsumerDateEndStr() {
            return consumerDateEndStr;
        }

        public void setConsumerDateEndStr(String consumerDateEndStr) {
            this.consumerDateEndStr = consumerDateEndStr;
        }

        public InvoiceInfoBean getInvoiceInfo() {
            return invoiceInfo;
        }

        public void setInvoiceInfo(InvoiceInfoBean invoiceInfo) {
            this.invoiceInfo = invoiceInfo;
        }

        /**
         * Has no fields, so after parsing the only thing kept is whether an invoiceInfo object was
         * present (non-null) or absent (null).
         */
        public static class InvoiceInfoBean {
        }
    }

    /**
     * One attachment entry from the response's fileList.
     */
    public static class FilesListBean {
        @JSONField(name = "FILENAME")
        private String fileName;
        @JSONField(name = "FILEID")
        private String fileId;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }
}
