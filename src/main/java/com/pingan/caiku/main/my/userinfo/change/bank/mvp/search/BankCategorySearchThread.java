/*
 * Filters the cached bank list for one search condition on a background thread and passes the
 * result to a softly held callback. Entries without a bank code or a bank name are dropped. A
 * condition made only of letters, digits and underscores is uppercased and matched against each
 * bean's getFirstEachLetterText, and the matching part of the name is recorded as highlight text.
 * Any other condition is matched as a plain substring of the bank name.
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.search;

import android.content.Context;

import com.garnonia.caiku.common.core.Action;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryBean;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryCacheManager;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 描述：专门用于银行列表搜索的线程
 */
public class BankCategorySearchThread extends Thread {

    private static final String TAG = "BankCategorySearchThread";

    /**
     * A whole string of ASCII letters, digits or underscores; it is tested against the uppercased
     * condition.
     */
    private static final String REGEX_BANK_CATEGORY = "^[_a-zA-Z0-9]+$";

    /**
     * Read again before each callback; a cleared reference means no callback is made.
     */
    private SoftReference<Action.Two<String, List<BankCategoryBean>>> mActionRef;

    private Context mContext;
    private String mCondition;
    private final Pattern mPattern;

    public BankCategorySearchThread(Context context, String condition, Action.Two<String, List<BankCategoryBean>> action) {
        mContext = context.getApplicationContext();
        mCondition = condition;
        mActionRef = new SoftReference<>(action);
        mPattern = Pattern.compile(REGEX_BANK_CATEGORY);
    }

    @Override
    public void run() {
        super.run();
        if (Util.isNullOrEmpty(mCondition)) {
            // An empty condition breaks the precondition; BankCategorySearchFragment starts the
            // thread only with non-empty text.
            throw new IllegalArgumentException("Condition is null or empty.");
        } else {
            Action.Two<String, List<BankCategoryBean>> action = mActionRef.get();
            if (null != action) {
                // The iterator below removes non-matching entries from this list object itself,
                // and the callback receives that same object.
                List<BankCategoryBean> bankCategoryList = (List<BankCategoryBean>) BankCategoryCacheManager.getInstance(mContext).get("KEY_BANK_CATEGORY_LIST");

                Action.Two<String, List<BankCategoryBean>> actionTemp = mActionRef.get();
                if (null != actionTemp) {
                    // An absent or empty cache reports a null list, which the fragment shows as no
                    // data.
                    if (null == bankCategoryList || bankCategoryList.isEmpty()) {
                        actionTemp.invoke(mCondition, null);
                    } else {
                        Iterator<BankCategoryBean> iterator = bankCategoryList.iterator();
                        while (iterator.hasNext()) {
                            BankCategoryBean categoryBean = iterator.next();
                            if (Util.isNullOrEmpty(categoryBean.getBankCode())) {
                                iterator.remove();
                                continue;
                            }
                            String bankName = categoryBean.getBankName();
                            if (Util.isNullOrEmpty(bankName)) {
                                iterator.remove();
                                continue;
                            }
                            String condition = mCondition.toUpperCase();
                            // For example, input "zg" becomes "ZG" and matches the pattern, so it
                            // is compared with the initial-letter text; input that contains spaces
                            // or non-ASCII characters fails the pattern and is searched in the
                            // name as typed.
                            boolean isFound = mPattern.matcher(condition).matches();
                            if (isFound) {
                                String firstEachLetterText = categoryBean.getFirstEachLetterText();
                                if (Util.isNullOrEmpty(firstEachLetterText)) {
                                    iterator.remove();
                                } else {
                                    if (!firstEachLetterText.contains(condition)) {
                                        // 首字母串不含搜索条件
                                        iterator.remove();
                                    } else {
                                        try {
                                            // The index found in the initial-letter text is used
                                            // as a character index into the name: with text "ABCD"
                                            // and condition "BC", startIndex is 1 and the
                                            // highlight is bankName.substring(1, 3).
                                            int startIndex = firstEachLetterText.indexOf(condition);
                                            categoryBean.setHighlightText(bankName.substring(startIndex, condition.length() + startIndex));
                                        } catch (Exception e) {
                                            // 可能字符串截取时候数组越界产生的异常
                                            SimpleLogUtil.e(TAG, "", e);
                                            iterator.remove();
                                        }
                                    }
                                }
                            } else {
                                // Plain matching is case-sensitive and uses the original
                                // condition, not the uppercased one.
                                if (!bankName.contains(mCondition)) {
                                    iterator.remove();
                                }
                            }
                        }
                        // Checked once more after filtering, since the callback may have been
                        // cleared while the loop ran.
                        Action.Two<String, List<BankCategoryBean>> actionTemp1 = mActionRef.get();
                        if (null != actionTemp1) {
                            actionTemp1.invoke(mCondition, bankCategoryList);
                        }
                    }
                }
            }
        }
    }
}
