package com.welvilio.net;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.agent.android.Agent;
import com.welvilio.agent.android.comm.transfer.ConfigRequestBean;
import com.welvilio.agent.android.comm.transfer.SDKProtoHeaderBean;
import com.welvilio.agent.android.comm.transfer.SDKRequestBean;
import com.welvilio.agent.android.comm.transfer.SDKResponseBean;
import com.welvilio.agent.android.comm.upload.CachedUploadRequest;
import com.welvilio.config.ConfigExecutor;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.gson.Gson;
import com.welvilio.gson.GsonBuilder;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Transport of the agent's two requests (wire format shared with the collector stand-in):
 * <ul>
 * <li>config: {@code POST <configUrl>}, body gzip(JSON of SDKRequestBean {h, cr}), answer JSON of SDKResponseBean {di, cr};</li>
 * <li>upload: {@code POST <uploadUrl>} per queued request, body gzip(JSON {h, udr}, with the row form of
 * {@code ActivityTracker.formatUploadData}), headers {@code appInfo} and {@code sessionId}; answer JSON {ur:{rc, nt}}.</li>
 * </ul>
 * Any status other than 200 is a refusal.
 */
public final class ConfigSender {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ConfigExecutor executor;
    private final Logger logger = LogManager.getLogger();
    private final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private long deviceIp = 0L;
    private String serverDeviceId;

    public ConfigSender(ConfigExecutor executor) {
        this.executor = executor;
    }

    /**
     * @param isStatusRequest true after "rc 14": the real device address is fetched from "gia" first
     * @return the answer, or null when the collector is unreachable, refuses or answers garbage
     */
    public SDKResponseBean sendConfigRequest(ConfigRequestBean request, boolean isStatusRequest) {
        if (isStatusRequest) {
            String ipUrl = executor.getConfigResult().getIpAddressUrl();
            long ip = ActivityTracker.resolveWithRetry(ipUrl);
            if (ip != -1L) {
                deviceIp = ip;
            }
        }
        SDKRequestBean bean = createRequestBean();
        bean.mConfigRequest = request;
        try {
            NetResponse response = NetClient.getInstance().post(AgentConfig.getInstance().getConfigUrl(),
                    gson.toJson(bean).getBytes(UTF8), null);
            SDKResponseBean result = parse(response);
            if (result != null && result.mConfigResponse != null) {
                if (result.mConfigResponse.mDeviceIp != 0L) {
                    deviceIp = result.mConfigResponse.mDeviceIp;
                }
                if (result.mDeviceId != null && result.mDeviceId.length() > 0) {
                    serverDeviceId = result.mDeviceId;
                }
            }
            return result;
        } catch (Exception e) {
            logger.error("config request failed", e);
            return null;
        }
    }

    /** A request with its header ("h") filled in. */
    public SDKRequestBean createRequestBean() {
        SDKRequestBean bean = new SDKRequestBean();
        SDKProtoHeaderBean header = new SDKProtoHeaderBean();
        header.mApplicationToken = AgentConfig.getInstance().getAppToken();
        header.mSdkVersion = Agent.getAgentVersion();
        header.mDeviceIp = deviceIp;
        AgentImpl agent = executor.getAgentContext();
        if (agent != null) {
            header.mDeviceInfo = agent.getDeviceInfo().buildDeviceInfo();
        }
        bean.mSdkProtoHeader = header;
        return bean;
    }

    /** The upload body: JSON in row form (falls back to the plain form). */
    public byte[] toBytes(SDKRequestBean bean) {
        String json = gson.toJson(bean);
        String rows = bean.mUploadDataRequest != null ? ActivityTracker.formatUploadData(json) : null;
        return (rows != null ? rows : json).getBytes(UTF8);
    }

    /**
     * Sends the queued uploads in order, removing each one the collector accepts.
     * @return the last answer
     * @throws IOException when the collector is unreachable or refuses; the rest stays queued
     */
    public SDKResponseBean send(Queue queue) throws IOException {
        SDKResponseBean last = null;
        String url = AgentConfig.getInstance().getUploadUrl();
        CachedUploadRequest request;
        while ((request = (CachedUploadRequest) queue.peek()) != null) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("appInfo", request.getAppInfo());
            headers.put("sessionId", request.getSessionId());
            NetResponse response = NetClient.getInstance().post(url, request.getBody(), headers);
            SDKResponseBean result = parse(response);
            if (result == null) {
                throw new IOException("upload refused: HTTP " + response.statusCode);
            }
            queue.remove(request);
            last = result;
        }
        return last;
    }

    public String getServerDeviceId() {
        return serverDeviceId;
    }

    private SDKResponseBean parse(NetResponse response) {
        if (response == null || response.statusCode != 200) {
            logger.errorMessage("collector answered " + (response == null ? "nothing" : "HTTP " + response.statusCode));
            return null;
        }
        try {
            return gson.fromJson(new String(response.body, UTF8), SDKResponseBean.class);
        } catch (Exception e) {
            logger.error("malformed collector answer", e);
            return null;
        }
    }
}
