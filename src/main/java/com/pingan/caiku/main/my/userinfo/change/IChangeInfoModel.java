/*
 * Contract for sending a profile change; implementations report the outcome through the listener.
 */
package com.pingan.caiku.main.my.userinfo.change;

import android.support.annotation.NonNull;

import com.pingan.caiku.common.net.HttpUtil;

public interface IChangeInfoModel {
    void changeInfo(@NonNull ChangeUserInfoBean bean, @NonNull Type type,
            @NonNull HttpUtil.SimpleOnHttpStatusListener listener);
}
