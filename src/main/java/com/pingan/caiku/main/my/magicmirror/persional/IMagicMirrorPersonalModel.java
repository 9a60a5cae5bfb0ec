/*
 * Declares the model call that queries report data, reporting results through an HTTP status
 * listener.
 */
package com.pingan.caiku.main.my.magicmirror.persional;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * Desc 魔镜报表model接口.
 */
public interface IMagicMirrorPersonalModel {

    void queryData(HttpUtil.SimpleOnHttpStatusListener listener);
}
