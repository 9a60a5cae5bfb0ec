/*
 * Abstract base that turns a response BasePacket for a Command into RespondData, keeping the
 * BaseWorker it was built with and reporting a version string.
 */
package com.garnonia.caiku.common.worker;

import com.garnonia.caiku.common.data.entity.BasePacket;
import com.garnonia.caiku.common.data.entity.Command;
import com.garnonia.caiku.common.data.entity.RespondData;

public abstract class BaseParser {
    private BaseWorker mWorker;

    public BaseParser(BaseWorker worker) {
        mWorker = worker;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseWorker> T getWorker() {
        // Unchecked cast: requesting the wrong worker type throws ClassCastException where the
        // result is assigned.
        return (T) mWorker;
    }

    /**
     * Returns version code
     */
    public abstract String getVersion();

    public abstract <T extends RespondData> T parsePacket(Command command, BasePacket respondPacket, Object... params);
}
