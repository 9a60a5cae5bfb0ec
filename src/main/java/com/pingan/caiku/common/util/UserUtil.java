/*
 * Saves the logged-in user's profile to a preferences file as JSON and reads it back. On save,
 * phone, user name, enterprise name and org name are Base64-encoded and the token is AES-encrypted
 * on cloneUserInfo before it is serialized. On load, both steps are reversed on the parsed object.
 * Save also writes the encrypted token, umid, identity number and identity type under their own
 * keys, and both save and a non-empty load pass the umid to CaikuManager. The enterprise string is
 * stored Base64-encoded under a separate key.
 */
package com.pingan.caiku.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.common.util.AESCbcUtil;
import com.garnonia.caiku.common.util.Base64Util;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.main.login.UserInfo;

/**
 * 用户信息工具
 */
public class UserUtil {
    private static final String SP_NAME = "sp_user_info";

    /**
     * 登录用户的信息
     */
    private static final String SP_KEY_USER = "sp_user";

    /**
     * 基本身份信息OMP系统通用标识umid
     */
    private static final String SP_KEY_UMID = "sp_user_umid";

    /**
     * 基本身份信息身份证件号码
     */
    private static final String SP_KEY_ID = "sp_user_id";

    /**
     * 基本身份信息身份证件类型
     */
    private static final String SP_KEY_ID_TYPE = "sp_user_id_type";

    // 登陆信息
    public static final  String SP_KEY_TOKEN      = "sp_user_ckid";    //用户凭证信息-验证是否登陆
    /**
     * 登录用户所属企业的信息
     */
    private static final String SP_KEY_ENTERPRISE = "sp_enterprise";

    /**
     * This field is static but reassigned by every constructor, so all instances use the wrapper
     * built last, and each wrapper opens the same file name.
     */
    private static SharedPreferenceUtil sp;

    private Context mContext;

    public UserUtil(@NonNull Context context) {
        mContext = context;
        sp = new SharedPreferenceUtil(context, SP_NAME);
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo;
        // With no stored JSON, the result is a new UserInfo, and decoding and umid reporting are
        // skipped.
        String json = sp.get(SP_KEY_USER, "");
        if(Util.isEmpty(json)) {
            userInfo = new UserInfo();
        }else{
            userInfo = JSON.parseObject(json, UserInfo.class);
            // Base64解码各字段
            String phone        = userInfo.getPhone(),
                   name         = userInfo.getUserName(),
                   entName      = userInfo.getEntName(),
                   userOrgName  = userInfo.getUserOrgName();
            // Empty fields stay "" instead of being decoded. Bytes are turned into a String with
            // the platform default charset, which matches getBytes() in setUserInfo.
            phone        = Util.isEmpty(phone)       ? "" : new String(Base64Util.decode(phone));
            name         = Util.isEmpty(name)        ? "" : new String(Base64Util.decode(name));
            entName      = Util.isEmpty(entName)     ? "" : new String(Base64Util.decode(entName));
            userOrgName  = Util.isEmpty(userOrgName) ? "" : new String(Base64Util.decode(userOrgName));

            userInfo.setPhone(phone);
            userInfo.setUserName(name);
            userInfo.setEntName(entName);
            userInfo.setUserOrgName(userOrgName);

            String token = userInfo.getToken();

            // 解密token
            try {
                // If decryption throws, the stack trace is printed and the token keeps the stored
                // encrypted text.
                token = Util.isEmpty(token)?"": AESCbcUtil.getInstance().AESdecrypt(token, AESCbcUtil.getKey(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }
            userInfo.setToken(token);
            //记录用户Id,收集数据使用
            CaikuManager.get().setUserId(userInfo.getUmid());
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {

        UserInfo cloneUserInfo = userInfo.clone();

        // Raw values are read from userInfo, and only the encoded ones are written to
        // cloneUserInfo.
        String phone = userInfo.getPhone(),
               name = userInfo.getUserName(),
               entName = userInfo.getEntName(),
               userOrgName = userInfo.getUserOrgName();

        phone = Util.isEmpty(phone) ? "" : Base64Util.encodeBytes(phone.getBytes());
        name = Util.isEmpty(name) ? "" : Base64Util.encodeBytes(name.getBytes());
        entName = Util.isEmpty(entName) ? "" : Base64Util.encodeBytes(entName.getBytes());
        userOrgName = Util.isEmpty(userOrgName) ? "" : Base64Util.encodeBytes(userOrgName.getBytes());


        cloneUserInfo.setPhone(phone);
        cloneUserInfo.setUserName(name);
        cloneUserInfo.setEntName(entName);
        cloneUserInfo.setUserOrgName(userOrgName);


        // AES加密token
        String encryTokenStr = "";
        try {
            String tokenStr = userInfo.getToken();
            // An empty token is stored as "" without encryption. Otherwise the same encrypted
            // value goes into the JSON and under SP_KEY_TOKEN.
            encryTokenStr = Util.isEmpty(tokenStr) ? "" : AESCbcUtil.getInstance().AESencrypt(tokenStr, AESCbcUtil.getKey(mContext));
            cloneUserInfo.setToken(encryTokenStr);
            sp.set(SP_KEY_TOKEN, encryTokenStr);
        } catch (Exception e) {
            // If encryption fails, neither the clone's token nor SP_KEY_TOKEN is set here.
            e.printStackTrace();
        }

        // This runs after the try, so the profile is saved even when token encryption failed.
        sp.set(SP_KEY_USER, JSON.toJSONString(cloneUserInfo));

        // 设置基本信息,并构造身份证件信息
        sp.set(SP_KEY_UMID, Util.isEmpty(userInfo.getUmid()) ? "":Base64Util.encodeBytes(userInfo.getUmid().getBytes()));
        sp.set(SP_KEY_ID,   Util.isEmpty(userInfo.getIdentityNumber()) ? "":Base64Util.encodeBytes(userInfo.getIdentityNumber().getBytes()));
        sp.set(SP_KEY_ID_TYPE, Util.isEmpty(userInfo.getIdentityType()) ? "":Base64Util.encodeBytes(userInfo.getIdentityType().getBytes()));
        //记录用户Id,收集数据使用
        CaikuManager.get().setUserId(userInfo.getUmid());

    }

    public void setUseEnterPrise(String enterPrises) {
        // getEnterPrises decodes this value with the default charset.
        enterPrises = Util.isEmpty(enterPrises) ? ""  : Base64Util.encodeBytes(enterPrises.getBytes());
        sp.set(SP_KEY_ENTERPRISE, enterPrises);
    }

    public String getEnterPrises() {
        String enterPrises = "";
        String userInfoStr = sp.get(SP_KEY_ENTERPRISE, "");
        enterPrises = Util.isEmpty(userInfoStr) ? "" : new String(Base64Util.decode(userInfoStr));
        return enterPrises;
    }
}
