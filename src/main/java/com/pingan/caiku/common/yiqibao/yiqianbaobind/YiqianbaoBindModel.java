/*
 * Starts the bound-account lookup by handing a YiqianbaobindTask for the mid to HttpUtil, with the
 * listener passed straight through.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaobind;

import com.pingan.caiku.common.net.HttpUtil;

public class YiqianbaoBindModel implements  IYiqianbaoBindModel{
    @Override
    public void getBindedYiqianbaoAccount(String mid, HttpUtil.StringHttpStatusListener listener) {
        HttpUtil.setRequestTask(new YiqianbaobindTask(mid),listener);
    }

}
