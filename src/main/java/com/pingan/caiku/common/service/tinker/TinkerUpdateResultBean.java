/*
 * Holds the patch version and download URL returned by the update check. It is filled from JSON
 * through the setters and can be passed between components as a Parcelable.
 */
package com.pingan.caiku.common.service.tinker;

import android.os.Parcel;
import android.os.Parcelable;

public class TinkerUpdateResultBean implements Parcelable {

    private int updateVersion;
    private String downloadUrl;

    /**
     * A no-argument constructor lets JSON.parseObject in TinkerPresenter create the bean before it
     * sets the fields.
     */
    public TinkerUpdateResultBean() {
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, int then string, must match the read order in the Parcel constructor,
        // or the fields will be mismatched.
        dest.writeInt(this.updateVersion);
        dest.writeString(this.downloadUrl);
    }

    protected TinkerUpdateResultBean(Parcel in) {
        this.updateVersion = in.readInt();
        this.downloadUrl = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild beans, and arrays of beans, from a
     * Parcel.
     */
    public static final Creator<TinkerUpdateResultBean> CREATOR = new Creator<TinkerUpdateResultBean>() {
        @Override
        public TinkerUpdateResultBean createFromParcel(Parcel source) {
            return new TinkerUpdateResultBean(source);
        }

        @Override
        public TinkerUpdateResultBean[] newArray(int size) {
            return new TinkerUpdateResultBean[size];
        }
    };
}
