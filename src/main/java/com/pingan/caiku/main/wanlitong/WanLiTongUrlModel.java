/*
 * Fetches the page URL by handing a type-specific task and the caller's listener to the shared
 * HTTP helper.
 */
package com.pingan.caiku.main.wanlitong;

import com.pingan.caiku.common.net.HttpUtil;

public class WanLiTongUrlModel implements IWanLiTongUrlModel {

  @Override
  public void getWanLiTongUrl(Type type, HttpUtil.SimpleOnHttpStatusListener listener) {
    HttpUtil.setRequestTask(new WanLiTongUrlTask(type), listener);
  }
}
