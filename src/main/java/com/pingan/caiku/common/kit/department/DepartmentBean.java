/*
 * Holds one department record read from JSON. Jackson fills the four private fields from the
 * upper-case keys DEPTID, DEPTNAME, PARENTDEPTID and PARENTDEPTNAME, and the accessors carry the
 * values to the list rows, the search highlighter and the selector's result intent.
 */
package com.pingan.caiku.common.kit.department;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DepartmentBean {

  /**
   * A field stays null when its key is absent from the payload.
   */
  @JsonProperty("DEPTID")
  private String mDepartmentId;
  @JsonProperty("DEPTNAME")
  private String mDepartmentName;
  @JsonProperty("PARENTDEPTID")
  private String mParentDeptId;
  @JsonProperty("PARENTDEPTNAME")
  private String mParentDeptName;

  public String getDepartmentId() {
    return mDepartmentId;
  }

  public void setDepartmentId(String departmentId) {
    mDepartmentId = departmentId;
  }

  public String getDepartmentName() {
    return mDepartmentName;
  }

  public void setDepartmentName(String departmentName) {
    mDepartmentName = departmentName;
  }

  public String getParentDeptId() {
    return mParentDeptId;
  }

  public void setParentDeptId(String parentDeptId) {
    mParentDeptId = parentDeptId;
  }

  public String getParentDeptName() {
    return mParentDeptName;
  }

  public void setParentDeptName(String parentDeptName) {
    mParentDeptName = parentDeptName;
  }
}
