/*
 * Carries the entered expense record for submission and is Parcelable, so it can be passed between
 * Android components. The Parcel constructor reads the nine strings in the same order
 * writeToParcel writes them, with categoryInfoId first and recordId last. A field added or moved
 * in one of these methods must be matched in the other, or values land in the wrong fields.
 * ConsumeSubmitTask turns the same bean into JSON through its getters.
 */
package com.pingan.caiku.main.my.consume.start.submit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * //消费信息录入 提交
 */
public class ConsumeSubmitBean implements Parcelable {
    private String recordId;
    private String categoryInfoId;
    private String categoryInfoName;
    private String address;
    private String amount;
    private String remark;
    private String addressEnd;
    private String expenseCategoryType;
    private String fileId;
    /**
     * Used only by CREATOR. Fields that are null also survive the round trip, because writeString
     * and readString carry null.
     */
    protected ConsumeSubmitBean(Parcel in) {
        categoryInfoId = in.readString();
        categoryInfoName = in.readString();
        address = in.readString();
        amount = in.readString();
        remark = in.readString();
        addressEnd = in.readString();
        expenseCategoryType = in.readString();
        fileId = in.readString();
        recordId = in.readString();
    }

    /**
     * No-argument constructor for building a bean field by field before submitting; every field
     * starts as null.
     */
    public ConsumeSubmitBean() {

    }

    /**
     * Android looks up this field by the name CREATOR to rebuild beans from a Parcel, so it must
     * stay public static final and keep that name.
     */
    public static final Creator<ConsumeSubmitBean> CREATOR = new Creator<ConsumeSubmitBean>() {
        @Override
        public ConsumeSubmitBean createFromParcel(Parcel in) {
            return new ConsumeSubmitBean(in);
        }

        @Override
        public ConsumeSubmitBean[] newArray(int size) {
            return new ConsumeSubmitBean[size];
        }
    };

    public String getRecordId() {
        return recordId;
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

    public String getCategoryInfoName() {
        return categoryInfoName;
    }

    public void setCategoryInfoName(String categoryInfoName) {
        this.categoryInfoName = categoryInfoName;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddressEnd() {
        return addressEnd;
    }

    public void setAddressEnd(String addressEnd) {
        this.addressEnd = addressEnd;
    }

    public String getExpenseCategoryType() {
        return expenseCategoryType;
    }

    public void setExpenseCategoryType(String expenseCategoryType) {
        this.expenseCategoryType = expenseCategoryType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryInfoId);
        dest.writeString(categoryInfoName);
        dest.writeString(address);
        dest.writeString(amount);
        dest.writeString(remark);
        dest.writeString(addressEnd);
        dest.writeString(expenseCategoryType);
        dest.writeString(fileId);
        dest.writeString(recordId);
    }
}
