/*
 * Plain data holder for one payee, filled by Jackson from the upper-case JSON keys. The payee type
 * decides whether the list adapter renders it as a staff member, with name and phone plus the
 * department as extra text, or as a supplier, with the name plus a masked account.
 */
package com.pingan.caiku.common.kit.payee;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayeeBean {

  /**
   * Compared case-insensitively with payeeType by the list adapter; any other value, including
   * TYPE_SUPP, gets the supplier layout.
   */
  public static final String TYPE_STAFF = "STAF";
  public static final String TYPE_SUPP = "SUPP";

  /** 收款人标识：个人用户工号  或供应商代码 */
  @JsonProperty("PAYEENO")
  private String payeeId;

  /** 收款人标识：STAF（员工）  或 SUPP（供应商） */
  @JsonProperty("PAYEETYPE")
  private String payeeType;

  /** 收款人名称 */
  @JsonProperty("PAYEENAME")
  private String payeeName;

  /** 收款人手机号码，或供应商账号 */
  @JsonProperty("PAYEEMOBILENO")
  private String payeePhone;

  /** 收款人部门信息 */
  @JsonProperty("PAYEEDEPTNAME")
  private String payeeDepartment;


  public String getPayeeId() {
    return payeeId;
  }

  public String getPayeeType() {
    return payeeType;
  }

  public String getPayeeName() {
    return payeeName;
  }

  public String getPayeePhone() {
    return payeePhone;
  }

  public String getPayeeDepartment() {
    return payeeDepartment;
  }

  public void setPayeeId(String payeeId) {
    this.payeeId = payeeId;
  }

  public void setPayeeType(String payeeType) {
    this.payeeType = payeeType;
  }

  public void setPayeeName(String payeeName) {
    this.payeeName = payeeName;
  }

  public void setPayeePhone(String payeePhone) {
    this.payeePhone = payeePhone;
  }

  public void setPayeeDepartment(String payeeDepartment) {
    this.payeeDepartment = payeeDepartment;
  }

}
