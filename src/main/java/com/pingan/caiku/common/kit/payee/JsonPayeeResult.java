/*
 * Jackson target for the payee query response: the payeeList array becomes PayeeBean objects and
 * tapName fills the type name, while PayeeUtil.parsePayees reads only the payee list.
 */
package com.pingan.caiku.common.kit.payee;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnonia.caiku.common.json.RespondResult;

import java.util.List;

public class JsonPayeeResult extends RespondResult<String> {

  @JsonProperty("payeeList")
  private List<PayeeBean> mPayees;

  @JsonProperty("tapName")
  private String mTypeName;

  public List<PayeeBean> getPayees() {
    return mPayees;
  }

  public void setPayees(List<PayeeBean> payees) {
    mPayees = payees;
  }

  public String getTypeName() {
    return mTypeName;
  }

  public void setTypeName(String typeName) {
    mTypeName = typeName;
  }
}
