package com.garnonia.caiku.payment.pay.alipay;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝PayTask.pay返回的原始结果：resultStatus={..};result={..};memo={..}
 */
public class PayResult {
    private static final Pattern KEY_PATTERN = Pattern.compile("(?:^|;)(resultStatus|result|memo)=\\{");

    private String mResultStatus;
    private String mResult;
    private String mMemo;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        Matcher matcher = KEY_PATTERN.matcher(rawResult);
        List<int[]> bounds = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        while (matcher.find()) {
            keys.add(matcher.group(1));
            bounds.add(new int[]{matcher.start(), matcher.end()});
        }
        for (int i = 0; i < keys.size(); i++) {
            int valueStart = bounds.get(i)[1];
            int end = i + 1 < keys.size() ? bounds.get(i + 1)[0] : rawResult.length();
            int valueEnd = rawResult.lastIndexOf('}', end - 1);
            String value = valueEnd >= valueStart ? rawResult.substring(valueStart, valueEnd) : "";
            if ("resultStatus".equals(keys.get(i))) {
                mResultStatus = value;
            } else if ("result".equals(keys.get(i))) {
                mResult = value;
            } else {
                mMemo = value;
            }
        }
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResult() {
        return mResult;
    }

    public String getMemo() {
        return mMemo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + mResultStatus + "};memo={" + mMemo + "};result={" + mResult + "}";
    }
}
