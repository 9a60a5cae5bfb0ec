/*
 * Holds one personal report record and lets Android pass it between components as a Parcelable. It
 * stores text fields as strings, three counts as boxed Integers that may be null, and five amounts
 * as primitive doubles. writeToParcel writes the strings, then the doubles, then the Integers; the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. Only
 * getSourceCount turns a null count into 0; the other two count getters return the stored Integer,
 * null included.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc 魔镜-个人.
 */

public class MagicMirrorPersonalBean implements Parcelable {

    private String sourceCode;
    private String sourceName;
    private String curYearMonthDate;
    private String curMonthDate;
    private String oldMonthDate;
    /**
     * The counts are boxed so they can hold null, unlike the double amounts below, which default
     * to 0.0 when never set.
     */
    private Integer sourceCount;
    private Integer oldSourceCount;
    private Integer yearSourceCount;
    private double sourceAmount;
    private double oldSourceAmount;
    private double yearSourceAmount;
    private double monthtion;
    private double oldmonthtion;


    /**
     * Leaves every string and count null and every amount 0.0 until the setters fill them.
     */
    public MagicMirrorPersonalBean() {

    }

    /**
     * The reads must mirror writeToParcel field for field: the strings, then the five doubles,
     * then the three Integers. Moving or adding a field on one side only shifts every value after
     * it.
     */
    protected MagicMirrorPersonalBean(Parcel in) {
        sourceCode = in.readString();
        sourceName = in.readString();
        curYearMonthDate = in.readString();
        curMonthDate = in.readString();
        oldMonthDate = in.readString();
        sourceAmount = in.readDouble();
        oldSourceAmount = in.readDouble();
        yearSourceAmount = in.readDouble();
        monthtion = in.readDouble();
        oldmonthtion = in.readDouble();
        // readValue with the Integer class loader brings back either null or the boxed value that
        // writeValue stored, so a null count survives the round trip where readInt could not carry
        // it.
        sourceCount = (Integer) in.readValue(Integer.class.getClassLoader());
        oldSourceCount = (Integer) in.readValue(Integer.class.getClassLoader());
        yearSourceCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel and to size typed arrays when
     * unparcelling lists.
     */
    public static final Creator<MagicMirrorPersonalBean> CREATOR = new Creator<MagicMirrorPersonalBean>() {
        @Override
        public MagicMirrorPersonalBean createFromParcel(Parcel in) {
            return new MagicMirrorPersonalBean(in);
        }

        @Override
        public MagicMirrorPersonalBean[] newArray(int size) {
            return new MagicMirrorPersonalBean[size];
        }
    };

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCurYearMonthDate() {
        return curYearMonthDate;
    }

    public void setCurYearMonthDate(String curYearMonthDate) {
        this.curYearMonthDate = curYearMonthDate;
    }

    public String getCurMonthDate() {
        return curMonthDate;
    }

    public void setCurMonthDate(String curMonthDate) {
        this.curMonthDate = curMonthDate;
    }

    public String getOldMonthDate() {
        return oldMonthDate;
    }

    public void setOldMonthDate(String oldMonthDate) {
        this.oldMonthDate = oldMonthDate;
    }

    /**
     * Unboxing a null sourceCount throws NullPointerException, which the empty catch swallows, so
     * the getter returns 0. For example, after setSourceCount(null) it gives 0, while
     * getOldSourceCount would give null in the same case.
     */
    public int getSourceCount() {
        int count = 0;
        try {
            count = sourceCount;
        } catch (Exception e) {

        }
        return count;
    }

    public void setSourceCount(Integer sourceCount) {
        this.sourceCount = sourceCount;
    }

    public Integer getOldSourceCount() {
        return oldSourceCount;
    }

    public void setOldSourceCount(Integer oldSourceCount) {
        this.oldSourceCount = oldSourceCount;
    }

    public Integer getYearSourceCount() {
        return yearSourceCount;
    }

    public void setYearSourceCount(Integer yearSourceCount) {
        this.yearSourceCount = yearSourceCount;
    }

    public double getSourceAmount() {
        return sourceAmount;
    }

    public void setSourceAmount(double sourceAmount) {
        this.sourceAmount = sourceAmount;
    }

    public double getOldSourceAmount() {
        return oldSourceAmount;
    }

    public void setOldSourceAmount(double oldSourceAmount) {
        this.oldSourceAmount = oldSourceAmount;
    }

    public double getYearSourceAmount() {
        return yearSourceAmount;
    }

    public void setYearSourceAmount(double yearSourceAmount) {
        this.yearSourceAmount = yearSourceAmount;
    }

    public double getMonthtion() {
        return monthtion;
    }

    public void setMonthtion(double monthtion) {
        this.monthtion = monthtion;
    }

    public double getOldmonthtion() {
        return oldmonthtion;
    }

    public void setOldmonthtion(double oldmonthtion) {
        this.oldmonthtion = oldmonthtion;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no special contents such as file
        // descriptors.
        return 0;
    }

    /**
     * The write order is the format the Parcel constructor depends on. writeValue is used for the
     * counts so that null can be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceCode);
        dest.writeString(sourceName);
        dest.writeString(curYearMonthDate);
        dest.writeString(curMonthDate);
        dest.writeString(oldMonthDate);
        dest.writeDouble(sourceAmount);
        dest.writeDouble(oldSourceAmount);
        dest.writeDouble(yearSourceAmount);
        dest.writeDouble(monthtion);
        dest.writeDouble(oldmonthtion);
        dest.writeValue(sourceCount);
        dest.writeValue(oldSourceCount);
        dest.writeValue(yearSourceCount);
    }
}
