package com.pingan.caiku.main.login;

/**
 * 登录/免登返回的资源包(H5)版本信息
 */
public class ResourceUpdateBean {
    private String versionCode;
    private String downloadUrl;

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
}
