/*
 * Builds the expense-type query request from a fixed relative path plus one flg parameter taken
 * from the Type given at construction.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp;

import android.support.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 消费类型
 */
public class ReimbursementTypeTask extends Task {
    public Type mType;

    public ReimbursementTypeTask(@NonNull Type type) {
        mType = type;
    }

    @Override
    public String initUrl() {
        return "appConsumer/queryExpenseType";
    }

    @Override
    public RequestParams initParams() {
        // Calls getValue() on mType, which is why the constructor argument is marked @NonNull.
        return new RequestParams("flg", mType.getValue());
    }
}
