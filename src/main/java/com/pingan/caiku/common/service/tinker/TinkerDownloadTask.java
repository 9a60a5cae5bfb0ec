/*
 * Requests the patch file from the URL carried by the bean; TinkerModel runs it with a download
 * listener.
 */
package com.pingan.caiku.common.service.tinker;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class TinkerDownloadTask extends Task {
    private TinkerUpdateResultBean bean;

    public TinkerDownloadTask(TinkerUpdateResultBean bean) {
        this.bean = bean;
    }

    @Override
    public String initUrl() {
        return bean.getDownloadUrl();
    }

    @Override
    public RequestParams initParams() {
        // There are no request parameters; the bean's URL is used exactly as given.
        return null;
    }

}
