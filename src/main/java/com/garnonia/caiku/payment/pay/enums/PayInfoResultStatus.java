/*
 * Lists the possible outcomes of a payment; Unknow comes first, so its ordinal is 0.
 */
package com.garnonia.caiku.payment.pay.enums;

public enum PayInfoResultStatus {

    Unknow,

    Successful,

    Failed,

    Ongoing
}
