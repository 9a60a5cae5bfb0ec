/*
 * Limits an amount field to digits and at most one decimal point, with bounded integer and
 * fraction lengths. The constructor fixes the limits and picks a one-character pattern. The text
 * framework then calls filter on each edit: it first rejects any insertion that is not one allowed
 * character, then checks the edit position against any dot already in dest. Returning null keeps
 * the edit, an empty string drops it, and "0." replaces a leading dot.
 */
package com.garnonia.caiku.widget.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.common.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 针对金额输入框输入的过滤器
 */

public class AmountInputFilter implements InputFilter {
    private static final String TAG = "AmountInputFilter";
    private final int mMaxNumberCount;
    private final int mMaxPointCount;
    private Pattern mPattern;

    /**
     * 创建过滤器对象
     * @param maxNumberCount 最大整数位数
     * @param maxPointCount 最大小数位数
     */
    public AmountInputFilter(int maxNumberCount, int maxPointCount) {
        if(maxNumberCount < 1){
            throw new IllegalArgumentException("maxNumberCount value must be larger than 0.");
        }
        if(maxPointCount < 0){
            throw new IllegalArgumentException("maxPointCount value must be larger than -1.");
        }
        mMaxNumberCount = maxNumberCount;
        mMaxPointCount = maxPointCount;
        // With zero fraction digits the dot is left out of the pattern, so it can never be typed.
        if(mMaxPointCount == 0){
            mPattern = Pattern.compile("^[0-9]$");
        }else{
            mPattern = Pattern.compile("^[0-9.]$");
        }
    }

    /**
     * The pattern matches exactly one character, so a multi-character insertion such as a paste
     * fails here.
     */
    private boolean isLegal(String text){
        boolean result = false;
        try{
            Matcher matcher = mPattern.matcher(text);
            result = matcher.matches();
        }catch (Exception e){
            SimpleLogUtil.e(TAG,"",e);
        }
        return result;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        if(source == null || dest == null){
            return "";
        }
        String newAddedChars = source.toString();
        if(Util.isNullOrEmpty(newAddedChars)){
            return null;
        }
        // An illegal insertion is still kept when it lands at position 0 with no selection and
        // Util.isDigit accepts it; every other illegal insertion is dropped.
        if(!isLegal(newAddedChars)){
            //不合法检测第一次输入，是否要增加上默认值
            if(dstart == dend && dstart == 0 &&
                    Util.isDigit(newAddedChars,0, mMaxPointCount)){
                return null;
            }else{
                return "";
            }
        }

        //合法情况看是否超出字符的最大范围
        String oldContainerText = dest.toString();
        int oldContainerLen = oldContainerText.length();
        int indexDotPoint = oldContainerText.indexOf(".");
        if(indexDotPoint > -1){//找到小数点
            // The substring includes the dot. With 2 fraction digits allowed, "1.5" gives ".5"
            // (length 2), so typing is accepted; "1.55" gives ".55" (length 3), so it is refused.
            if(dstart > indexDotPoint){
                if(oldContainerText.substring(indexDotPoint).length() > mMaxPointCount) {
                    return "";
                }
            }else{//整数位置发生改变
                if(indexDotPoint >= mMaxNumberCount){
                    return "";
                }
            }
            // The total length cap is integer digits plus fraction digits plus one dot; for
            // example, 8 and 2 give 11.
            if(oldContainerLen >= (mMaxNumberCount + mMaxPointCount + 1)){//包含一个小数点位
                return "";
            }
            if(".".equals(newAddedChars)){//输入一个小数点，容器中又已经含有一个小数点
                return "";
            }
        }else{
            if(".".equals(newAddedChars)){//输入小数点,将自动在小数点前补上0
                if(oldContainerLen == 0){
                    return "0.";
                }else if(oldContainerText.substring(dstart).length() > mMaxPointCount){
                    return "";
                }else if(dstart == 0){
                    return "0.";
                }
            }else if(oldContainerLen >= mMaxNumberCount){
                return "";
            }
        }

        return null;
    }
}
