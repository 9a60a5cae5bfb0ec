package com.pingan.caiku.main.login.auto;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.login.ILoginModel;

/**
 * 登录业务: 第三个参数为企业id
 */
public class LoginModel implements ILoginModel {

    @Override
    public void login(String account, String password, String entId, HttpUtil.OnHttpStatusListener onHttpStatusListener) {
        HttpUtil.setRequestTask(new LoginTask(account, password, entId), onHttpStatusListener);
    }

    @Override
    public void bindUserDeviceInfoByUmId(String pushId, String umId, String entId, HttpUtil.OnHttpStatusListener onHttpStatusListener) {
        HttpUtil.setRequestTask(new BindDeviceTask(pushId, umId, entId), onHttpStatusListener);
    }
}
