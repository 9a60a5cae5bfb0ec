package com.garnonia.caiku.common.permission;

/**
 * 一次权限请求的参数：权限列表与各提示框的文字
 */
public class PermissionOptions {
    private final String[] mPermissions;
    private final String mRationalMessage;
    private final String mRationalBtnText;
    private final String mDeniedMessage;
    private final String mDeniedCloseBtnText;
    private final String mDeniedSettingBtnText;

    private PermissionOptions(Builder builder) {
        mPermissions = builder.mPermissions;
        mRationalMessage = builder.mRationalMessage;
        mRationalBtnText = builder.mRationalBtnText;
        mDeniedMessage = builder.mDeniedMessage;
        mDeniedCloseBtnText = builder.mDeniedCloseBtnText;
        mDeniedSettingBtnText = builder.mDeniedSettingBtnText;
    }

    String[] getPermissions() {
        return mPermissions;
    }

    String getRationalMessage() {
        return mRationalMessage;
    }

    String getRationalBtnText() {
        return mRationalBtnText;
    }

    String getDeniedMessage() {
        return mDeniedMessage;
    }

    String getDeniedCloseBtnText() {
        return mDeniedCloseBtnText;
    }

    String getDeniedSettingBtnText() {
        return mDeniedSettingBtnText;
    }

    public static class Builder {
        private String[] mPermissions;
        private String mRationalMessage = "此功能需要您授权，否则将不能正常使用";
        private String mRationalBtnText = "我知道了";
        private String mDeniedMessage = "您拒绝了权限申请，此功能将不能正常使用，您可以去设置页面重新授权";
        private String mDeniedCloseBtnText = "关闭";
        private String mDeniedSettingBtnText = "设置权限";

        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder setRationalMessage(String rationalMessage) {
            mRationalMessage = rationalMessage;
            return this;
        }

        public PermissionOptions build() {
            if (mPermissions == null || mPermissions.length == 0) {
                throw new IllegalArgumentException("permissions is null or empty.");
            }
            return new PermissionOptions(this);
        }
    }
}
