/*
 * Sends the access-token exchange request by handing a new ChangeAccessTokenTask and the caller's
 * listener to HttpUtil.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaoAcc;

import com.pingan.caiku.common.net.HttpUtil;

public class ChangeAccessTokenModel implements IChangeAccessTokenModel{


    @Override
    public void changeAccessToken(String mid,String token, HttpUtil.StringHttpStatusListener listener) {
        HttpUtil.setRequestTask(new ChangeAccessTokenTask(mid,token),listener);
    }
}
