/*
 * Jackson target for the bank category response, read by BankCategoryUtil.parseBankCategories.
 * Besides the fields of RespondResult<String>, it holds the bank list and the bankMaxTime and
 * count values, both kept as strings.
 */
package com.pingan.caiku.main.my.userinfo.change.bank;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnonia.caiku.common.json.RespondResult;

import java.util.List;

public class JsonBankCategoryResult extends RespondResult<String> {

    @JsonProperty("bankList")
    private List<BankCategoryBean> mBankCategoryList;
    /**
     * bankMaxTime and count arrive as strings and are not converted here.
     */
    @JsonProperty("bankMaxTime")
    private String mBankMaxTime;
    @JsonProperty("count")
    private String mCount;

    public List<BankCategoryBean> getBankCategoryList() {
        return mBankCategoryList;
    }

    public void setBankCategoryList(List<BankCategoryBean> bankCategoryList) {
        this.mBankCategoryList = bankCategoryList;
    }

    public String getBankMaxTime() {
        return mBankMaxTime;
    }

    public void setBankMaxTime(final String bankMaxTime) {
        this.mBankMaxTime = bankMaxTime;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(final String count) {
        this.mCount = count;
    }
}
