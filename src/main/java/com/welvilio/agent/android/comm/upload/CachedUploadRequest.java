package com.welvilio.agent.android.comm.upload;

/**
 * One serialized upload waiting in the queue that ConfigSender.send drains.
 */
public final class CachedUploadRequest {

    private final String appInfo;
    private final String sessionId;
    private final byte[] body;

    /**
     * @param appInfo "&lt;packageName&gt;_&lt;deviceId&gt;"
     * @param sessionId "&lt;statmainId&gt;_&lt;monitorTime&gt;"
     * @param body the request bytes (ConfigSender.toBytes)
     */
    public CachedUploadRequest(String appInfo, String sessionId, byte[] body) {
        this.appInfo = appInfo;
        this.sessionId = sessionId;
        this.body = body;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public byte[] getBody() {
        return body;
    }

    /** Size of the body in bytes. */
    public int getSize() {
        return body == null ? 0 : body.length;
    }
}
