/*
 * Holds one expense type from the server, made up of a flow type, a display name, a category id
 * and a category type. It can be passed between Android components as a Parcelable.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 费用类型
 */
public class ReimbursementTypeBean implements Parcelable {
    private String flowType;
    private String typeName;
    private String expenseCategoryId;
    private String expenseCategoryType;

    /**
     * The no-argument constructor lets the JSON parser in ReimbursementTypePresenter create an
     * instance and then fill it through the setters.
     */
    public ReimbursementTypeBean() {
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them. If one order
     * changes without the other, field values get swapped.
     */
    protected ReimbursementTypeBean(Parcel in) {
        flowType = in.readString();
        typeName = in.readString();
        expenseCategoryId = in.readString();
        expenseCategoryType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flowType);
        dest.writeString(typeName);
        dest.writeString(expenseCategoryId);
        dest.writeString(expenseCategoryType);
    }

    @Override
    public int describeContents() {
        // Returns zero because the bean holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild single beans and bean arrays
     * from a Parcel.
     */
    public static final Creator<ReimbursementTypeBean> CREATOR = new Creator<ReimbursementTypeBean>() {
        @Override
        public ReimbursementTypeBean createFromParcel(Parcel in) {
            return new ReimbursementTypeBean(in);
        }

        @Override
        public ReimbursementTypeBean[] newArray(int size) {
            return new ReimbursementTypeBean[size];
        }
    };

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public void setExpenseCategoryId(String expenseCategoryId) {
        this.expenseCategoryId = expenseCategoryId;
    }

    public String getExpenseCategoryType() {
        return expenseCategoryType;
    }

    public void setExpenseCategoryType(String expenseCategoryType) {
        this.expenseCategoryType = expenseCategoryType;
    }
}
