/*
 * Contract for starting the access-token exchange; outcomes come back through the listener's
 * callbacks.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaoAcc;

import com.pingan.caiku.common.net.HttpUtil;

public interface IChangeAccessTokenModel {
    void changeAccessToken(String mid,String token, HttpUtil.StringHttpStatusListener listener);

}
