package com.pingan.caiku.main.update.app;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 下载App安装包
 */
public class UpdateDownloadTask extends Task {
    private String url;

    public UpdateDownloadTask(String url) {
        this.url = url;
    }

    @Override
    public String initUrl() {
        return url;
    }

    @Override
    public RequestParams initParams() {
        return null;
    }
}
