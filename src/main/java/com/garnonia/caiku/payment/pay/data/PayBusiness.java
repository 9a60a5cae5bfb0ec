/*
 * Converts a raw result status string into a PayInfoResultStatus by exact match against two fixed
 * codes.
 */
package com.garnonia.caiku.payment.pay.data;

import android.text.TextUtils;

import com.garnonia.caiku.payment.pay.enums.PayInfoResultStatus;

public class PayBusiness {

    public static PayInfoResultStatus getAliPayInfoResultStatus(String resultStatus) {
        PayInfoResultStatus payInfoResultStatus;
        // TextUtils.equals accepts null, so a null or unmatched status such as "1234" ends as
        // Failed, and Unknow is never returned.
        if (TextUtils.equals(resultStatus, "9000")) {
            payInfoResultStatus = PayInfoResultStatus.Successful;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            payInfoResultStatus = PayInfoResultStatus.Ongoing;
        } else {
            payInfoResultStatus = PayInfoResultStatus.Failed;
        }
        return payInfoResultStatus;
    }
}
