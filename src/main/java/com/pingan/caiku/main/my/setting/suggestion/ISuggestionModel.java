/*
 * Declares the submit call a suggestion model must provide, reporting its result through the
 * listener.
 */
package com.pingan.caiku.main.my.setting.suggestion;

import com.pingan.caiku.common.net.HttpUtil;

public interface ISuggestionModel {

    void submitSuggestion(String suggestion, HttpUtil.SimpleOnHttpStatusListener listener);

}
