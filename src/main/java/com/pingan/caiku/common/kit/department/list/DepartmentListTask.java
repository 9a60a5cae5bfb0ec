/*
 * Describes the department request: a relative endpoint path and no parameter object.
 */
package com.pingan.caiku.common.kit.department.list;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

class DepartmentListTask extends Task {

  @Override
  public String initUrl() {
    return "consumer/appQueryUsedDept";
  }

  @Override
  public RequestParams initParams() {
    return null;
  }
}
