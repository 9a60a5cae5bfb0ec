/*
 * Stores a resource version number together with the enterprise id it belongs to. It returns that
 * version only while the logged-in user's enterprise id equals the stored id, and -1 otherwise.
 */
package com.pingan.caiku.common.util;

import android.content.Context;

import com.pingan.caiku.common.app.UserManager;

/**
 * 资源管理工具类
 * 当前登陆的公司和对应的资源版本存储
 * 到资源更新时,通过该工具获取当前登陆公司(加急客操作)版本的资源版本号
 * 每当有资源更新,需要通过该工具类把最新的资源版本号+对应的公司id存入
 * 非加急客、登录前调用返回默认"-1"
 */

public class ResourceUtil {
    private static final String SP_NAME             = "sp_resource_version";

    private static final String SP_KEY_COMPANY_ID   = "resource_company_id";
    private static final String SP_KEY_VERSION      = "resource_version";

    private SharedPreferenceUtil sp;

    public ResourceUtil(Context context) {
        sp = new SharedPreferenceUtil(context, SP_NAME);
    }

    /**
     * 当前公司的资源版本号
     * @return 当前登录公司的资源版本号,非加急客、登录前调用返回-1
     */
    public int getCompanyVersion(){
        String savedId = sp.get(SP_KEY_COMPANY_ID, "");
        String currentId = UserManager.getInstance().getUserInfo().getEntId();

        // Example: with id "A" and version 5 stored, a user of enterprise "B" gets -1 and a user
        // of "A" gets 5. A missing version also yields -1.
        return (!savedId.equals(currentId)) ? -1 : sp.get(SP_KEY_VERSION, -1);
    }

    public void setCompanyVersion(int versionCode){
        sp.set(SP_KEY_VERSION, versionCode);
        // Saving the id next to the version is what ties the version to the enterprise that was
        // current when it was written.
        sp.set(SP_KEY_COMPANY_ID, UserManager.getInstance().getUserInfo().getEntId());
    }
}
