/*
 * Builds the page-URL request from a relative endpoint path plus form parameters taken from the
 * type.
 */
package com.pingan.caiku.main.wanlitong;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class WanLiTongUrlTask extends Task {

  private Type type;

  public WanLiTongUrlTask(Type type) {
    this.type = type;
  }

  @Override
  public String initUrl() {
    return "travel/GoToWLT/goToWLT";
  }

  @Override
  public RequestParams initParams() {
    // type must not be null. The appHomeUrl value "_sccss_home" is the same marker that
    // WanLiTongWebViewActivity watches for in link URLs to close itself.
    return new RequestParams("type", type.getValue(), "appHomeUrl",
        "_sccss_home");
  }
}
