/*
 * Builds the styled labels for the loan screen: HTML templates are filled with String.format and
 * turned into Spanned text, with amounts first passed through Util.formatMoney.
 */
package com.pingan.caiku.common.kit.loan;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.garnonia.caiku.common.util.Util;

import java.math.BigDecimal;
import java.util.Locale;

class LoanUtil {

    private static final String ID = "<html><body><font style='color:#474747'>借款单</font>&nbsp;&nbsp;<font color='#5481FA'>%s</font></body></html>";
    private static final String MONEY = "<html><body><font style='color:#474747'>未核销金额:</font><font color='#f78400'>%s</font></body></html>";
    private static final String COUNT = "<html><body><font style='color:#474747'>合计: </font><font color='#f78400'>%s</font></body></html>";

    static Spanned formatLoanId(String id) {
        // No Locale is given here since the only argument is a plain string.
        return fromHtml(String.format(ID, id));
    }

    static Spanned formatLoanMoney(double money) {
        return fromHtml(String.format(Locale.getDefault(), MONEY, Util.formatMoney(new BigDecimal(money), true, 2)));
    }

    static Spanned formatLoanCount(double money) {
        return fromHtml(String.format(Locale.getDefault(), COUNT, Util.formatMoney(new BigDecimal(money), true, 2)));
    }

    static String formatOk(int count) {
        // With no selection the button shows only its label; with 3 selected it shows the label
        // followed by " (3)".
        return count == 0 ? "确定" : String.format(Locale.getDefault(), "确定 (%d)", count);
    }

    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String source) {
        final Spanned result;
        // The flags overload exists only from API 24, so older releases fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, null);
        } else {
            result = Html.fromHtml(source);
        }
        return result;
    }

}
