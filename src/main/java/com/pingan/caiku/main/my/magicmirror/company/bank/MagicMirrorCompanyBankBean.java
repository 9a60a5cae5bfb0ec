package com.pingan.caiku.main.my.magicmirror.company.bank;

import java.io.Serializable;

/**
 * 魔镜-公司-银行余额的一行：银行（或账户）及其余额、占比
 */
public class MagicMirrorCompanyBankBean implements Serializable {
    private String bankName;
    private String bankCode;
    private Double balance;
    private Double proportion;
    private String payor;
    private String realAccount;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public Double getBalance() {
        return balance == null ? 0d : balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getProportion() {
        return proportion == null ? 0d : proportion;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public String getPayor() {
        return payor;
    }

    public void setPayor(String payor) {
        this.payor = payor;
    }

    public String getRealAccount() {
        return realAccount;
    }

    public void setRealAccount(String realAccount) {
        this.realAccount = realAccount;
    }
}
