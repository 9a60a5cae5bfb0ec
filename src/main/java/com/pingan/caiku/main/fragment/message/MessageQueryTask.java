package com.pingan.caiku.main.fragment.message;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 消息分页查询: page 从0开始, id 为第一页首条消息的id("0" 表示取最新)
 */
public class MessageQueryTask extends Task {
    private int page;
    private int pageSize;
    private String id;

    public MessageQueryTask(int page, int pageSize, String id) {
        this.page = page;
        this.pageSize = pageSize;
        this.id = id;
    }

    @Override
    public String initUrl() {
        return "fcsRelease/queryReleaseList";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("id", id);
        return params;
    }
}
