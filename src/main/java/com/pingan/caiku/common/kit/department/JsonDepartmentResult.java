/*
 * Response wrapper that Jackson reads the department list into: the deptList array becomes
 * mDepartments, alongside the fields RespondResult declares.
 */
package com.pingan.caiku.common.kit.department;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnonia.caiku.common.json.RespondResult;

import java.util.List;

public class JsonDepartmentResult extends RespondResult {

  @JsonProperty("deptList")
  private List<DepartmentBean> mDepartments;
  /**
   * Has no annotation, so it is reached only through its accessors.
   */
  private String mTypeName;

  public List<DepartmentBean> getDepartments() {
    return mDepartments;
  }

  public void setDepartments(List<DepartmentBean> departments) {
    mDepartments = departments;
  }

  public String getTypeName() {
    return mTypeName;
  }

  public void setTypeName(String typeName) {
    mTypeName = typeName;
  }
}
