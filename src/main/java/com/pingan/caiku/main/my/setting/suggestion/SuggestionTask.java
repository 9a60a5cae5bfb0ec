/*
 * Describes the feedback request: a POST to a relative path, with the text sent under the key
 * feedBackStr.
 */
package com.pingan.caiku.main.my.setting.suggestion;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class SuggestionTask extends Task {

    private String content;

    public SuggestionTask(String content) {
        this.content = content;
    }

    @Override
    public String initUrl() {
        return "fcsLogin/saveFeedBack";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("feedBackStr", content);
        return params;
    }

    @Override
    public int initMethod() {
        // POST is a constant inherited from Task, so every suggestion uses the same request
        // method.
        return POST;
    }
}
