/*
 * Holds the latest upload response for an UploadExecutor and reacts to it. handleResponse stores
 * the bean, marks it responded, copies its trace flag and response code, passes the code to
 * AgentConfig.ignoreSetting, and shows a message with the app token and the config and upload
 * URLs. When the response says tracing is not needed, it asks the executor to remove its timer
 * message and logs that before showing the message. Otherwise it logs a brief success line.
 * handleStoredResponse replays the saved bean, so it does nothing until handleResponse has run
 * once.
 */
package com.welvilio.agent.android.comm.upload;

import com.welvilio.agent.android.comm.transfer.UploadDataResponseBean;
import com.welvilio.agent.android.util.AgentUtil;
import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.core.AgentConfig;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

public final class UploadController {

    private UploadDataResponseBean response;
    private UploadExecutor callback;

    private Logger logger = LogManager.getLogger();

    private int responseCode;
    /**
     * Starts true, so callers see tracing as wanted before any response arrives.
     */
    private boolean needTrace = true;
    private boolean responded = false;

    /**
     * Package-private; the executor passed here is the one told to remove its timer message.
     */
    UploadController(UploadExecutor callback) {
        this.callback = callback;
    }

    /**
     * 处理存储的响应数据
     */
    public final void handleStoredResponse() {
        if (response != null) {
            handleResponse(response);
        }
    }

    /**
     * 处理响应信息
     */
    public final void handleResponse(UploadDataResponseBean response) {
        // The response must be non-null because its fields are read directly. It is stored first
        // so handleStoredResponse can replay it later.
        this.response = response;
        this.responded = true;
        this.needTrace = response.mNeedTrace;
        this.responseCode = response.mResponseCode;

        // 设置对应返回码
        AgentConfig.ignoreSetting(responseCode);

        if (!needTrace) {
            String message = "No need to trace from Upload";

            callback.removeTimerMessage();

            AgentConfig.androidLogger.info(message);
            logger.info(message);
            ContextHolder.getContext();
            AgentUtil.showMessage("数据返回采集数据开关为false" + "\n" +
                            "appkey为:" + AgentConfig.getInstance().getAppToken() + "\n" +
                            "config地址为:" + AgentConfig.getInstance().getConfigUrl() + "\n" +
                            "upload地址为:" + AgentConfig.getInstance().getUploadUrl()
            );
        } else {
            AgentConfig.androidLogger.infoBrief("UR OK");
            ContextHolder.getContext();
            // 弹框提示
            AgentUtil.showMessage("数据上传成功" + "\n" +
                            "appkey为:" + AgentConfig.getInstance().getAppToken() + "\n" +
                            "config地址为:" + AgentConfig.getInstance().getConfigUrl() + "\n" +
                            "upload地址为:" + AgentConfig.getInstance().getUploadUrl()
            );
        }
    }

    public final int getResponseCode() {
        return responseCode;
    }

    public final boolean isResponded() {
        return responded;
    }

    public final boolean isNeedTrace() {
        return needTrace;
    }

    @Override
    public final String toString() {
        final String format = "UploadDataResponse { responseCode='%s', needTrace='%s' }";
        // Both values are printed through %s, giving for example responseCode='200',
        // needTrace='false'.
        return String.format(format, responseCode, needTrace);
    }

}
