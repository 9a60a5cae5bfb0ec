/*
 * Static helpers for bank categories. toBankCategoryWithHighlight formats a bank name into styled
 * HTML, wraps the first match of a search pattern in a red font and converts the result to a
 * Spanned. parseBankCategories maps a JSON response with Jackson. parseBankWithPinyin fills the
 * pinyin fields of each entry and sorts the list in place. makeResultIntent packs a chosen entry
 * into the activity's result extras.
 */
package com.pingan.caiku.main.my.userinfo.change.bank;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

import com.garnonia.caiku.common.util.HanziToPinyinUtil;
import com.garnonia.caiku.common.util.JacksonUtil;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.common.util.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BankCategoryUtil {
    private static final String BANK_CATEGORY_HTML = "<html><body><font style='color:#474747;font-size:16px;white-space:noWrap;overflow:hidden;text-overflow:ellipsis;-o-text-overflow:ellipsis;'>%s</font></body></html>";
    private static final String TAG = "BankCategoryUtil";
    /**
     * This is the tail of the opening font tag in BANK_CATEGORY_HTML, so the pattern search starts
     * at the bank name and not inside the style markup.
     */
    private static final String CONTENT_PRE_FIX_FLAG = "-o-text-overflow:ellipsis;'>";
    /**
     * Closes the grey font, shows the pattern in red, then reopens a grey 16px font for the rest
     * of the name.
     */
    private static final String HIGHLIGHT = "</font><font color='#FF0000'>%s</font><font style='color:#474747;font-size:16px'>";
    /**
     * Used as the first letter and as the initials when no pinyin is produced.
     */
    public static final char NAME_OF_FIRST_CHAR_UNKNOW = '#';
    /** 保存银行大类个数和最大时间 */
    public static final String SP_BANK_CATEGORY_DATA = "BankCategoryData";
    /** 用来标示银行大类最大时间 */
    public static final String KEY_BANK_MAX_TIME = "BankMaxTime";
    /** 用来标示银行大类的数量 */
    public static final String KEY_BANK_COUNT = "BankCount";
    /**
     * 封装银行大类
     */
    public static Spanned toBankCategoryWithHighlight(@NonNull BankCategoryBean bankCategoryBean, @NonNull String pattern) {
        // The bank name goes into the HTML as is, without escaping.
        String html = String.format(BANK_CATEGORY_HTML, bankCategoryBean.getBankName());
        html = highlight(html, pattern);
        return fromHtml(html);
    }

    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        Spanned result;
        // From API 24 the flag overload is used; older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    private static String highlight(@NonNull String html, @NonNull String pattern) {
        // The check covers the whole HTML, but the real search starts after the prefix flag, so
        // only a match inside the name is replaced, and only the first one. Example: name "中国银行"
        // with pattern "银行" becomes "中国" then a red "银行" then an empty grey font.
        if (html.contains(pattern)) {
            int preIndex = html.indexOf(CONTENT_PRE_FIX_FLAG);
            if (preIndex >= 0) {
                int start = preIndex + CONTENT_PRE_FIX_FLAG.length();
                int patternIndex = html.indexOf(pattern,start);
                if (patternIndex >= 0) {
                    int end = patternIndex + pattern.length();
                    start = patternIndex;
                    int len = html.length();
                    String temp = String.format(HIGHLIGHT, pattern);
                    // The text between start and end, which is exactly the pattern, is swapped for
                    // the red-font fragment.
                    html = String.format("%s%s%s", html.substring(0, start), temp, html.substring(end, len));
                }
            }
        }
        return html;
    }

    public static JsonBankCategoryResult parseBankCategories(final String bankData) {
        // Returns null both for null or empty input and when Jackson fails, so callers must check
        // for null.
        if (bankData == null || bankData.length() == 0) {
            return null;
        }
        JsonBankCategoryResult result = null;
        try {
            result = JacksonUtil.getJsonObjectMapper().readValue(bankData, JsonBankCategoryResult.class);
        } catch (Exception e) {
            SimpleLogUtil.e(TAG, "Failed to parseBankCategories: " + bankData, e);
        }
        return result;
    }

    /**
     * 添加拼音并按全拼排序
     */
    public static List<BankCategoryBean> parseBankWithPinyin(final List<BankCategoryBean> bankCategoryList) {
        // For each entry, convertAll gives the full pinyin and its first character gives the first
        // letter; convert gives the initials. Example: if convertAll returns "abc", the full text
        // is "ABC" and the first letter is "A"; an empty result gives "" and "#".
        if (!Util.isNullOrEmpty(bankCategoryList)) {
            for (Iterator<BankCategoryBean> iterator = bankCategoryList.iterator(); iterator.hasNext(); ) {
                BankCategoryBean bankCategoryBean = iterator.next();
                String bankName = bankCategoryBean.getBankName();
                try {
                    String temp = HanziToPinyinUtil.convertAll(bankName);
                    // A null result becomes "", so every entry that survives has a non-null sort
                    // key for compareTo below.
                    temp = Util.isNullOrEmpty(temp) ? "" : temp;
                    bankCategoryBean.setFullPinyinText(temp.toUpperCase());
                    temp = Util.isNullOrEmpty(temp) ? String.valueOf(NAME_OF_FIRST_CHAR_UNKNOW) : temp.substring(0, 1);
                    bankCategoryBean.setFirstPinyinText(temp.toUpperCase());
                    temp = HanziToPinyinUtil.convert(bankName);
                    temp = Util.isNullOrEmpty(temp) ? String.valueOf(NAME_OF_FIRST_CHAR_UNKNOW) : temp;
                    bankCategoryBean.setFirstEachLetterText(temp.toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleLogUtil.e(TAG, "", e);
                    // The iterator's remove drops an entry that failed conversion without breaking
                    // the loop; the list must support removal.
                    iterator.remove();
                }
            }
            if (!bankCategoryList.isEmpty()) {
                // The list is sorted in place and is also the returned object; String.compareTo
                // orders by UTF-16 code units.
                Collections.sort(bankCategoryList, new Comparator<BankCategoryBean>() {
                    @Override
                    public int compare(final BankCategoryBean o1, final BankCategoryBean o2) {
                        return o1.getFullPinyinText().compareTo(o2.getFullPinyinText());
                    }
                });
            }
        }
        return bankCategoryList;
    }

    public static Intent makeResultIntent(BankCategoryBean bankCategoryBean) {
        Intent result = new Intent();
        result.putExtra(BankCategoryActivity.RESULT_BANK_ID, bankCategoryBean.getBankCode());
        result.putExtra(BankCategoryActivity.RESULT_BANK_NAME, bankCategoryBean.getBankName());
        return result;
    }

}
