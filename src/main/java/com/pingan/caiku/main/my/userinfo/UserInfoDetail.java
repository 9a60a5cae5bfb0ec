/*
 * Holds the detailed profile of the logged-in user and carries it between Android components as a
 * Parcelable. UserInfoPresenter builds it from the response JSON with fastjson, which fills the
 * private fields through the setters and the public fields directly. The Parcel constructor and
 * writeToParcel must read and write the same values in the same order, because a Parcel has no
 * field names. Any field added here must be added at the same position in both methods.
 */
package com.pingan.caiku.main.my.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pingan.caiku.main.login.UserInfo;

import java.util.List;

public class UserInfoDetail implements Parcelable {
    private String umid;
    private String userName;
    private String mobilePhone;
    private String userSex;
    private String mailName;
    private String identityType;
    private String identityNumber;
    private String accountName;
    private String userBankNo;
    private String userBank;

    private String userDeptName;
    private String userBusinessName;
    private String superiorFugleName;
    /**父id*/
    public String superiorFugle;
    private String rankName;

    /** 部门信息列表 */
    private List<UserInfo.Dept> deptInfos;

    public boolean manager;

    /**
     * Used by fastjson when it turns the response body into an object in UserInfoPresenter.
     */
    public UserInfoDetail() {
    }

    public String getSuperiorFugle() {
        return superiorFugle;
    }

    public void setSuperiorFugle(String superiorFugle) {
        this.superiorFugle = superiorFugle;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A mismatch does not throw;
     * it silently shifts later values into the wrong fields.
     */
    protected UserInfoDetail(Parcel in) {
        umid = in.readString();
        userName = in.readString();
        userSex = in.readString();
        mobilePhone = in.readString();
        mailName = in.readString();
        identityType = in.readString();
        identityNumber = in.readString();
        accountName = in.readString();
        userBankNo = in.readString();
        userBank = in.readString();
        userDeptName = in.readString();
        userBusinessName = in.readString();
        superiorFugleName = in.readString();
        // superiorFugle is read here and again after deptInfos. The second read takes the same
        // value, because writeToParcel also writes it twice. Both reads must stay, or every field
        // after them shifts by one.
        superiorFugle = in.readString();
        rankName = in.readString();
        // Pairs with writeTypedList: a null list is written as length -1 and comes back as null
        // here, not as an empty list.
        deptInfos = in.createTypedArrayList(UserInfo.Dept.CREATOR);
        superiorFugle = in.readString();
        // Any non-zero byte gives true; writeToParcel only ever writes 1 or 0.
        manager = in.readByte() != 0;
        // These public fields, declared below writeToParcel, still travel in the parcel, at its
        // tail.
        token = in.readString();
        isFirstLogin = in.readString();
        approveCount = in.readInt();
        entName = in.readString();
        entId = in.readString();
        userOrgId = in.readString();
        userOrgName = in.readString();
        userRootOrgId = in.readString();
        userRootOrgName = in.readString();
        wltEntId = in.readString();
        isBind = in.readString();
    }

    public List<UserInfo.Dept> getDeptInfos() {
        return deptInfos;
    }

    public void setDeptInfos(List<UserInfo.Dept> deptInfos) {
        this.deptInfos = deptInfos;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserBankNo() {
        return userBankNo;
    }

    public void setUserBankNo(String userBankNo) {
        this.userBankNo = userBankNo;
    }

    public String getUserBank() {
        return userBank;
    }

    public void setUserBank(String userBank) {
        this.userBank = userBank;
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

    public String getSuperiorFugleName() {
        return superiorFugleName;
    }

    public void setSuperiorFugleName(String superiorFugleName) {
        this.superiorFugleName = superiorFugleName;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    /**
     * 0 because nothing in the parcel is a file descriptor.
     */
    @Override public int describeContents() {return 0;}

    /**
     * Writes userSex before mobilePhone, which differs from the declaration order; the Parcel
     * constructor reads them in this same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(umid);
        dest.writeString(userName);
        dest.writeString(userSex);
        dest.writeString(mobilePhone);
        dest.writeString(mailName);
        dest.writeString(identityType);
        dest.writeString(identityNumber);
        dest.writeString(accountName);
        dest.writeString(userBankNo);
        dest.writeString(userBank);
        dest.writeString(userDeptName);
        dest.writeString(userBusinessName);
        dest.writeString(superiorFugleName);
        dest.writeString(superiorFugle);
        dest.writeString(rankName);
        // Writes the list size, then each Dept through its own writeToParcel, so Dept must stay
        // Parcelable with a matching CREATOR.
        dest.writeTypedList(deptInfos);
        dest.writeString(superiorFugle);
        // Parcel has no boolean write here, so true becomes 1 and false becomes 0.
        dest.writeByte((byte) (manager ? 1 : 0));
        dest.writeString(token);
        dest.writeString(isFirstLogin);
        dest.writeInt(approveCount);
        dest.writeString(entName);
        dest.writeString(entId);
        dest.writeString(userOrgId);
        dest.writeString(userOrgName);
        dest.writeString(userRootOrgId);
        dest.writeString(userRootOrgName);
        dest.writeString(wltEntId);
        dest.writeString(isBind);
    }

    /**
     * The fields from here down have no getters or setters; fastjson and callers reach them
     * directly.
     */
    public String token;

    public String isFirstLogin;

    public int approveCount;

    public String entName;

    public String entId;

    public String userOrgId;

    public String userOrgName;
    public String userRootOrgId;
    public String userRootOrgName;

    public String wltEntId;

    public String isBind;

    /**
     * Android finds this field by name when it rebuilds the object from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<UserInfoDetail> CREATOR = new Parcelable.Creator<UserInfoDetail>(){
        @Override
        public UserInfoDetail createFromParcel(Parcel in){
            return new UserInfoDetail(in);
        }

        @Override
        public UserInfoDetail[] newArray(int size){
            return new UserInfoDetail[size];
        }
    };

}
