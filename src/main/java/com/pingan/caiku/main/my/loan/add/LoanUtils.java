/*
 * Formatting helpers for the loan screen: they join image ids, turn approval chain beans into
 * display lines, extract file ids from a loaded loan, and build a two-colour HTML label.
 */
package com.pingan.caiku.main.my.loan.add;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public class LoanUtils {

    /**
     * Joins ids with commas and no trailing separator, so ["a","b","c"] gives "a,b,c"; null or
     * empty input gives "".
     */
    static String formatIamgeIds(List<String> ids) {
        String res;
        if (ids == null || ids.isEmpty()) {
            res = "";
        } else {
            StringBuilder builder = new StringBuilder(1024);
            int size = ids.size();
            for (int i = 0; i < size - 1; ++i) {
                builder.append(ids.get(i)).append(",");
            }
            builder.append(ids.get(size - 1));
            res = builder.toString();
        }
        return res;
    }

    static ArrayList<String> formatApprovalChains(List<ApprovalChainBean> chains) {
        ArrayList<String> results;
        // Returns null, not an empty list, for null or empty input. Otherwise each entry is the
        // approvers, a newline, then the description in parentheses.
        if (chains == null || chains.isEmpty()) {
            results = null;
        } else {
            results = new ArrayList<>(chains.size());
            for (ApprovalChainBean bean : chains) {
                results.add(bean.getApprovers() + "\n(" + bean.getDesc() + ")");
            }
        }
        return results;
    }

    static List<String> formatImages(List<LoadLoanResponse.FilesListBean> files) {
        List<String> images;
        // Never returns null; when there are no files it returns a new, empty, mutable list that
        // images can be added to.
        if (files == null || files.size() == 0) {
            images = new ArrayList<>(9);
        } else {
            images = new ArrayList<>(files.size());
            for (LoadLoanResponse.FilesListBean file : files) {
                images.add(file.getId());
            }
        }
        return images;
    }

    private static final String LOAN_TEXT_HTML = "<html><body>" +
            "<font style='color:#474747'>%s</font>" +
            "<font color='#f78400'>%s</font>" +
            "</body></html>";

    /**
     * The first string is drawn grey and the second orange; both are inserted into the markup as
     * given.
     */
    public static Spanned formatLoanText(@NonNull String statusLable, @NonNull String key) {
        final String html = String.format(LOAN_TEXT_HTML, statusLable, key);
        return fromHtml(html);
    }

    private static Spanned fromHtml(String source) {
        Spanned result;
        // From API 24 the two-argument fromHtml is used in legacy mode; older versions fall back
        // to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            result = Html.fromHtml(source);
        }
        return result;
    }
}
