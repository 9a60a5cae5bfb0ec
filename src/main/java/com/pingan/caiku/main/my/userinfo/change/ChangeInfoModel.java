/*
 * Sends a change request by wrapping the bean and the Type in a ChangeInfoTask and passing it,
 * with the listener, to HttpUtil.
 */
package com.pingan.caiku.main.my.userinfo.change;

import com.pingan.caiku.common.net.HttpUtil;

public class ChangeInfoModel implements IChangeInfoModel {


    @Override public void changeInfo(ChangeUserInfoBean bean, Type type,
            HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ChangeInfoTask(bean, type), listener);
    }

}
