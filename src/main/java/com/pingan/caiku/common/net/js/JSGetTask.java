/*
 * Adapts a caller-supplied URL and parameter map into a Task, and leaves the request method to
 * Task's default.
 */
package com.pingan.caiku.common.net.js;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

import java.util.Map;
import java.util.Set;

public class JSGetTask extends Task {
    private String url;
    private Map<String, Object> params;

    public JSGetTask(String cmdname, Map<String,Object> params) {
        super();
        this.url = cmdname;
        this.params = params;
    }

    @Override
    public String initUrl() {
        return url;
    }

    @Override
    public RequestParams initParams() {
        // A null map gives null rather than an empty RequestParams. Otherwise each entry is copied
        // by key, so the map's iteration order sets the put order.
        if (params == null)
            return null;
        else {
            RequestParams requestParams = new RequestParams();
            Set<String> keys = params.keySet();
            for (String key : keys)
                requestParams.put(key, params.get(key));

            return requestParams;
        }
    }
}
