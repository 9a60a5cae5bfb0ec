package com.pingan.caiku.common.base;

/**
 * 不要在此放不确定的方法
 * 具体使用哪些接口由子类确定
 */
public interface BasePresenter {

}
