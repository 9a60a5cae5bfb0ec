/*
 * Request body for saving a change to the user's profile. ChangeInfoTask serializes it with
 * fastjson, so each getter becomes a JSON key in the fcsUsersStr parameter. It is also Parcelable,
 * so a screen can pass a partly filled bean to another. The Parcel constructor and writeToParcel
 * handle the same 26 string fields in the same order. noTravelNum is not among them.
 */
package com.pingan.caiku.main.my.userinfo.change;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeUserInfoBean implements Parcelable {
    private String umid;
    private String isFirstLogin;
    private String token;
    private String mobilePhone;
    private String userName;
    private String password;
    private String newPassword;
    private String entName;
    private String entId;

    private String userOrgName;
    private String userDeptName;
    private String userBusinessName;
    private String userSex;
    /**
     * An Integer rather than an int, so it stays null when unset and fastjson then leaves it out
     * of the JSON. It is not written to the parcel, so a copy rebuilt from a Parcel always has it
     * null.
     */
    private Integer noTravelNum;
    private String versionCode;
    private String downloadUrl;
    private String superiorFugle;

    private String rankName;
    private String userBank;
    private String userBankNo;
    private String bankCode;
    private String accountName;
    private String mailName;
    private String identityType;
    private String identityNumber;

    private String dynamicCodeId;
    private String dynamicCode;


    /**
     * Callers create an empty bean and set only the fields being changed, which keeps the
     * serialized JSON to those fields.
     */
    public ChangeUserInfoBean() {
    }

    /**
     * Must read in the order writeToParcel writes. A shift does not throw; it moves values into
     * neighbouring fields.
     */
    protected ChangeUserInfoBean(Parcel in) {
        umid = in.readString();
        isFirstLogin = in.readString();
        token = in.readString();
        mobilePhone = in.readString();
        userName = in.readString();
        password = in.readString();
        newPassword = in.readString();
        // entId comes before entName here, unlike the declarations; writeToParcel uses the same
        // order, and both must change together.
        entId = in.readString();
        entName = in.readString();
        userOrgName = in.readString();
        userDeptName = in.readString();
        userBusinessName = in.readString();
        userSex = in.readString();
        versionCode = in.readString();
        downloadUrl = in.readString();
        superiorFugle = in.readString();
        rankName = in.readString();
        userBank = in.readString();
        userBankNo = in.readString();
        bankCode = in.readString();
        accountName = in.readString();
        mailName = in.readString();
        identityType = in.readString();
        identityNumber = in.readString();
        dynamicCodeId = in.readString();
        dynamicCode = in.readString();
    }

    /**
     * The getter names form the JSON keys that fastjson writes. Renaming a getter renames the key
     * the server receives.
     */
    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public void setUserDeptName(String userDeptName) {
        this.userDeptName = userDeptName;
    }

    public String getUserBusinessName() {
        return userBusinessName;
    }

    public void setUserBusinessName(String userBusinessName) {
        this.userBusinessName = userBusinessName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    /**
     * Returns null when no value was set, so callers unboxing it to int must check for null first.
     */
    public Integer getNoTravelNum() {
        return noTravelNum;
    }

    public void setNoTravelNum(Integer noTravelNum) {
        this.noTravelNum = noTravelNum;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSuperiorFugle() {
        return superiorFugle;
    }

    public void setSuperiorFugle(String superiorFugle) {
        this.superiorFugle = superiorFugle;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getUserBank() {
        return userBank;
    }

    public void setUserBank(String userBank) {
        this.userBank = userBank;
    }

    public String getUserBankNo() {
        return userBankNo;
    }

    public void setUserBankNo(String userBankNo) {
        this.userBankNo = userBankNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getMailName() {
        return mailName;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public String getDynamicCodeId() {
        return dynamicCodeId;
    }

    public void setDynamicCodeId(String dynamicCodeId) {
        this.dynamicCodeId = dynamicCodeId;
    }

    public String getDynamicCode() {
        return dynamicCode;
    }

    public void setDynamicCode(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override public int describeContents() {return 0;}

    /**
     * Writes each value once, in the constructor's read order. A null string is written as a null
     * marker and read back as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(umid);
        dest.writeString(isFirstLogin);
        dest.writeString(token);
        dest.writeString(mobilePhone);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(newPassword);
        dest.writeString(entId);
        dest.writeString(entName);
        dest.writeString(userOrgName);
        dest.writeString(userDeptName);
        dest.writeString(userBusinessName);
        dest.writeString(userSex);
        dest.writeString(versionCode);
        dest.writeString(downloadUrl);
        dest.writeString(superiorFugle);
        dest.writeString(rankName);
        dest.writeString(userBank);
        dest.writeString(userBankNo);
        dest.writeString(bankCode);
        dest.writeString(accountName);
        dest.writeString(mailName);
        dest.writeString(identityType);
        dest.writeString(identityNumber);
        dest.writeString(dynamicCodeId);
        dest.writeString(dynamicCode);
    }

    /**
     * Android looks up this field by name to rebuild the bean from a Parcel, so its name and
     * modifiers must stay.
     */
    public static final Creator<ChangeUserInfoBean> CREATOR = new Creator<ChangeUserInfoBean>() {
        @Override public ChangeUserInfoBean createFromParcel(Parcel in) {
            return new ChangeUserInfoBean(in);
        }

        @Override public ChangeUserInfoBean[] newArray(int size) { return new ChangeUserInfoBean[size]; }
    };
}
