/*
 * Starts the personal expense report request by handing a new MagicMirrorPersonalTask and the
 * caller's listener to HttpUtil.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import com.pingan.caiku.common.net.HttpUtil;

/**
 *  功   能:魔镜-个人-费用报表<br>
 */
public class MagicMirrorPersonalModel implements IMagicMirrorPersonalModel {
    @Override public void queryData(HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new MagicMirrorPersonalTask(), listener);
    }
}
