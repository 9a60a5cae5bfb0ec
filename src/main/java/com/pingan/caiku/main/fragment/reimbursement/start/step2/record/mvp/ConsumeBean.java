/*
 * Holds one consumption record read from JSON through Gson key annotations, plus list-row state:
 * selected, collapsed and header flags. Each record can carry a list of SourceFeeInfosBean fee
 * entries. Each entry keeps the fee and remark text that the edit watchers write back, and
 * references to those watchers. Equality rests on five fields only: source id, source name, order
 * id, order type and the header flag. Selection or collapse can therefore change without changing
 * how records compare or hash.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsumeBean implements Serializable,Cloneable{

    @SerializedName("ADDRESS")
    public String mAddress;

    @SerializedName("AMOUNT")
    public String mAmount;

    @SerializedName("TICKETDATE")
    public String mTicketDate;

    @SerializedName("SOURCENAME")
    public String mSourceName;

    @SerializedName("ORDERID")
    public String mOrderId;


    /**
     * Row selection state, with no JSON key annotation; left out of equals and hashCode, so
     * toggling it keeps a record's set or map position.
     */
    private boolean isSelected;

    @SerializedName("SOURCEID")
    public int mSourceId;


    @SerializedName("TICKETAIRINFO")
    public String mTicketInfo;//航程信息：天津TJS-济南JNA


    @SerializedName("CREATEDATE")
    public String mCreateDate;


    @SerializedName("ORDERTYPE")
    public String mOrderType;//消费所属类型：T机票；C租车；H酒店

    @SerializedName("EXPENSECATEGORYTYPENAME")
    public String mExpenseCategoryTypeName;

    @SerializedName("DATEDESC")
    public String mDateDesc;

    @SerializedName("FIGHTNAME")
    private String mFightName;


    @SerializedName("AREA")
    private String mArea;

    @SerializedName("INVOICENAME")
    private String mInvoiceName;

    @SerializedName("INVOICEAMOUNT")
    private String mInvoiceAmount;

    @SerializedName("INVOICERATE")
    private String mInvoiceRate;

    @SerializedName("INVOICEPURPOSE")
    private String mInvoicePurpose;

    @SerializedName("USERNAME")
    private String mUsername;

    @SerializedName("EXPENSETYPE")
    private String mExpenseType;

    /**
     * Fee entries of this record; it has no SerializedName annotation, so its JSON key comes from
     * the field name under whatever Gson naming policy is in use. It stays null unless the
     * response or a caller fills it.
     */
    public ArrayList<SourceFeeInfosBean> sourceFeeInfos;

    public ArrayList<SourceFeeInfosBean> getSourceFeeInfos() {
        return sourceFeeInfos;
    }

    public void setSourceFeeInfos(ArrayList<SourceFeeInfosBean> sourceFeeInfos) {
        this.sourceFeeInfos = sourceFeeInfos;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    /**
     * Expand/collapse state of the row; not part of equals or hashCode.
     */
    private boolean isCollapsed;

    public void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    public int getSourceId() {
        return mSourceId;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getTicketDate() {
        return mTicketDate;
    }

    public void setTicketDate(String ticketDate) {
        mTicketDate = ticketDate;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getTicketInfo() {
        return mTicketInfo;
    }

    public void setTicketInfo(String ticketInfo) {
        mTicketInfo = ticketInfo;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }

    public String getExpenseCategoryTypeName() {
        return mExpenseCategoryTypeName;
    }

    public void setExpenseCategoryTypeName(String expenseCategoryTypeName) {
        mExpenseCategoryTypeName = expenseCategoryTypeName;
    }

    public String getDateDesc() {
        return mDateDesc;
    }

    public void setDateDesc(String dateDesc) {
        mDateDesc = dateDesc;
    }

    public String getFightName() {
        return mFightName;
    }

    public void setFightName(String fightName) {
        mFightName = fightName;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public String getInvoiceName() {
        return mInvoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        mInvoiceName = invoiceName;
    }

    public String getInvoiceAmount() {
        return mInvoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        mInvoiceAmount = invoiceAmount;
    }

    public String getInvoiceRate() {
        return mInvoiceRate;
    }

    public void setInvoiceRate(String invoiceRate) {
        mInvoiceRate = invoiceRate;
    }

    public String getInvoicePurpose() {
        return mInvoicePurpose;
    }

    public void setInvoicePurpose(String invoicePurpose) {
        mInvoicePurpose = invoicePurpose;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getExpenseType() {
        return mExpenseType;
    }

    public void setExpenseType(String expenseType) {
        mExpenseType = expenseType;
    }

    /**
     * Marks a header row; it takes part in equals and hashCode, so a header and a data row with
     * the same ids and type are not equal.
     */
    private boolean isHeader;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public ConsumeBean clone() {
        ConsumeBean clone = null;
        try {
            clone = (ConsumeBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConsumeBean that = (ConsumeBean) o;

        if (mSourceId != that.mSourceId) return false;
        if (isHeader != that.isHeader) return false;
        if (mSourceName != null ? !mSourceName.equals(that.mSourceName) : that.mSourceName != null) return false;
        if (mOrderId != null ? !mOrderId.equals(that.mOrderId) : that.mOrderId != null) return false;
        return mOrderType != null ? mOrderType.equals(that.mOrderType) : that.mOrderType == null;

    }

    @Override
    public int hashCode() {
        // Built from the same five fields as equals, which must stay in step with it. Example: all
        // three strings null, source id 5, not a header gives 0, 0, 5, 155, then 4805.
        int result = mSourceName != null ? mSourceName.hashCode() : 0;
        result = 31 * result + (mOrderId != null ? mOrderId.hashCode() : 0);
        result = 31 * result + mSourceId;
        result = 31 * result + (mOrderType != null ? mOrderType.hashCode() : 0);
        result = 31 * result + (isHeader ? 1 : 0);
        return result;
    }

    /**
     * One fee line of a record. The watchers write fee and remarks into it as the user types. It
     * is not part of the parent's equals.
     */
    public static class SourceFeeInfosBean implements Serializable{

        public String sourceFeeId;
        public String feeType;
        public String sourceDateStr;
        public String fee;
        public String remarks;
        public String operateType;
        public String feeTypeDesc;
        public String expenseFlag;


        private boolean isSelected;

        /**
         * Stored separately from isSelected; nothing in this class keeps it in sync with the
         * owning ConsumeBean's selection.
         */
        private boolean isParentSelected;


        /**
         * The watcher writes into whichever list and position it was last given, not necessarily
         * into this bean.
         */
        public EditFeeTextWatcher mEditEndorseFeeTextWatcher;

        public EditReasonTextWatcher mEditEndorseReasonTextWatcher;

        public EditFeeTextWatcher getEditEndorseFeeTextWatcher() {
            return mEditEndorseFeeTextWatcher;
        }

        public void setEditEndorseFeeTextWatcher(EditFeeTextWatcher editEndorseFeeTextWatcher) {
            mEditEndorseFeeTextWatcher = editEndorseFeeTextWatcher;
        }

        public EditReasonTextWatcher getEditEndorseReasonTextWatcher() {
            return mEditEndorseReasonTextWatcher;
        }

        public void setEditEndorseReasonTextWatcher(EditReasonTextWatcher editEndorseReasonTextWatcher) {
            mEditEndorseReasonTextWatcher = editEndorseReasonTextWatcher;
        }


        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getSourceDateStr() {
            return sourceDateStr;
        }

        public void setSourceDateStr(String sourceDateStr) {
            this.sourceDateStr = sourceDateStr;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isParentSelected() {
            return isParentSelected;
        }

        public void setParentSelected(boolean parentSelected) {
            isParentSelected = parentSelected;
        }

    }
}
