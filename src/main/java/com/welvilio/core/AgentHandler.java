package com.welvilio.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvilio.agent.android.comm.upload.UploadExecutor;

/**
 * The agent's worker handler: 3 = upload timer (re-armed while the collector wants data),
 * 8 = network re-check after a poor-network skip.
 */
final class AgentHandler extends Handler {

    private final AgentPrefs owner;

    AgentHandler(AgentPrefs prefs, Looper looper) {
        super(looper);
        owner = prefs;
    }

    @Override
    public void handleMessage(Message msg) {
        AgentImpl agent = owner.agentContext;
        if (agent == null || !agent.isRunning()) {
            return;
        }
        UploadExecutor executor = agent.getUploadExecutor();
        try {
            switch (msg.what) {
                case 3:
                    executor.upload(3);
                    if (executor.canUpload()) {
                        agent.scheduleUpload();
                    }
                    break;
                case 8:
                    executor.upload(4);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        } catch (Exception e) {
            owner.logger.error("BRSDK-AgentImplHandler", e);
        }
    }
}
