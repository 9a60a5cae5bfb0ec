/*
 * Wraps an already complete download URL as a request task. The header and parameter hooks return
 * null, so the URL alone defines the request.
 */
package com.pingan.caiku.main.update.resource;

import android.support.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

import java.util.Map;

/**
 * 资源包更新
 */

public class UpdateResourceTask extends Task {

    private String url;

    public UpdateResourceTask(@NonNull String url) {
        this.url = url;
    }

    @Override
    public String initUrl() {
        return url;
    }

    @Override
    public Map<String, String> initHeader() {
        return null;
    }

    @Override
    public RequestParams initParams() {
        return null;
    }
}
