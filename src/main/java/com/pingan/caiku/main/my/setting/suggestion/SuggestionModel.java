/*
 * Sends a suggestion by wrapping it in a SuggestionTask and handing that to HttpUtil; results
 * arrive only through the listener.
 */
package com.pingan.caiku.main.my.setting.suggestion;

import com.pingan.caiku.common.net.HttpUtil;

public class SuggestionModel implements ISuggestionModel {

    @Override
    public void submitSuggestion(String suggestion, HttpUtil.SimpleOnHttpStatusListener listener) {
        SuggestionTask task = new SuggestionTask(suggestion);
        HttpUtil.setRequestTask(task, listener);
    }
}
