/*
 * Contract for looking up the account bound to a mid, reporting through the given listener.
 */
package com.pingan.caiku.common.yiqibao.yiqianbaobind;

import com.pingan.caiku.common.net.HttpUtil;

public interface IYiqianbaoBindModel {

    void getBindedYiqianbaoAccount(String mid,HttpUtil.StringHttpStatusListener listener);

}
