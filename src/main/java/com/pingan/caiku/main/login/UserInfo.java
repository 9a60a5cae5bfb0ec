package com.pingan.caiku.main.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 登录用户信息(fastjson bean), 登录/免登接口返回
 */
public class UserInfo implements Cloneable {
    private String token;
    private String phone;
    private String userName;
    private String entName;
    private String userOrgName;
    private String umid;
    private String identityNumber;
    /**
     * 证件类型: "01" 身份证
     */
    private String identityType;
    private String entId;
    /**
     * 用户所属企业列表的JSON文本: [{entId,entName,entFullName}]
     */
    private String entList;
    private boolean enabledKY;
    private boolean firstLogin;
    private boolean manager;
    private int approveCount;
    /**
     * 性别: "02" 女
     */
    private String userSex;
    private ArrayList<Dept> deptInfos;

    @Override
    public UserInfo clone() {
        try {
            UserInfo copy = (UserInfo) super.clone();
            if (deptInfos != null) {
                copy.deptInfos = new ArrayList<>(deptInfos);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntList() {
        return entList;
    }

    public void setEntList(String entList) {
        this.entList = entList;
    }

    public boolean isEnabledKY() {
        return enabledKY;
    }

    public void setEnabledKY(boolean enabledKY) {
        this.enabledKY = enabledKY;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public int getApproveCount() {
        return approveCount;
    }

    public void setApproveCount(int approveCount) {
        this.approveCount = approveCount;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public ArrayList<Dept> getDeptInfos() {
        return deptInfos;
    }

    public void setDeptInfos(ArrayList<Dept> deptInfos) {
        this.deptInfos = deptInfos;
    }

    /**
     * 用户所在部门
     */
    public static class Dept implements Parcelable {
        private String deptId;
        private String deptName;
        private String branchName;
        private String positionName;

        public Dept() {
        }

        protected Dept(Parcel in) {
            deptId = in.readString();
            deptName = in.readString();
            branchName = in.readString();
            positionName = in.readString();
        }

        public static final Creator<Dept> CREATOR = new Creator<Dept>() {
            @Override
            public Dept createFromParcel(Parcel in) {
                return new Dept(in);
            }

            @Override
            public Dept[] newArray(int size) {
                return new Dept[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deptId);
            dest.writeString(deptName);
            dest.writeString(branchName);
            dest.writeString(positionName);
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }
}
