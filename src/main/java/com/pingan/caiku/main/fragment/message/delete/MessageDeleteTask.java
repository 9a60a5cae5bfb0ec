/*
 * Describes one delete request as a Task: a relative endpoint path, null headers, form parameters
 * type and releaseId copied from the constructor, and method code 1. The fields have no setters,
 * so each delete needs a new instance, which MessageDeleteModel creates per call.
 */
package com.pingan.caiku.main.fragment.message.delete;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

import java.util.Map;

/**
 * 消息删除数据请求类
 * <p/>
 */
public class MessageDeleteTask extends Task {
    private String type;
    private String releaseId;

    public MessageDeleteTask(String type, String releaseId) {
        this.type = type;
        this.releaseId = releaseId;
    }

    @Override
    public String initUrl() {
        return "fcsRelease/edtReleaseFlag";
    }

    @Override
    public Map<String, String> initHeader() {
        return null;
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.add("type",type);
        params.add("releaseId",releaseId);

        return params;
    }

    @Override
    public int initMethod() {
        return 1;
    }
}
