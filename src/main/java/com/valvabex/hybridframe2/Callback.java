/*
 * Generic single-method callback that receives one value.
 */
package com.valvabex.hybridframe2;

/**
 * 回调类
 */
public interface Callback<T> {
    void callback(T param);
}
