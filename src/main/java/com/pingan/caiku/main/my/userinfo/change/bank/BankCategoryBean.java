/*
 * One bank category entry. Code and name are read from the JSON keys bankCode and name. The pinyin
 * fields are filled by BankCategoryUtil.parseBankWithPinyin: the uppercased full pinyin, its first
 * letter and the uppercased initials, with '#' when a value is empty. The class is Serializable,
 * so lists of entries can be stored as objects.
 */
package com.pingan.caiku.main.my.userinfo.change.bank;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BankCategoryBean implements Serializable {
    @JsonProperty("bankCode")
    private String mBankCode;
    @JsonProperty("name")
    private String mBankName;
    /**
     * These fields have no JsonProperty name and are set in code after parsing, not from the
     * bankCode and name keys.
     */
    private String mFirstEachLetterText;
    private String mFirstPinyinText;
    private String mFullPinyinText;
    private String mHighlightText;

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        this.mBankName = bankName;
    }

    public String getBankCode() {
        return mBankCode;
    }

    public void setBankCode(String bankCode) {
        this.mBankCode = bankCode;
    }

    /**
     * This is the sort key in parseBankWithPinyin, so it must be set before any list is sorted.
     */
    public String getFullPinyinText() {
        return mFullPinyinText;
    }

    public void setFullPinyinText(final String fullPinyinText) {
        this.mFullPinyinText = fullPinyinText;
    }

    public String getFirstEachLetterText() {
        return mFirstEachLetterText;
    }

    public void setFirstEachLetterText(final String firstEachLetterText) {
        this.mFirstEachLetterText = firstEachLetterText;
    }

    public String getFirstPinyinText() {
        return mFirstPinyinText;
    }

    public void setFirstPinyinText(final String firstPinyinText) {
        this.mFirstPinyinText = firstPinyinText;
    }

    public String getHighlightText() {
        return mHighlightText;
    }

    public void setHighlightText(String highlightText) {
        this.mHighlightText = highlightText;
    }
}
