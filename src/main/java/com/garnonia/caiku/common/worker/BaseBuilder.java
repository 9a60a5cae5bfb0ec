/*
 * Abstract base that builds a BasePacket for a Command from extra arguments, bound to the
 * BaseWorker it was constructed with and labelled by a version string.
 */
package com.garnonia.caiku.common.worker;

import com.garnonia.caiku.common.data.entity.BasePacket;
import com.garnonia.caiku.common.data.entity.Command;

public abstract class BaseBuilder {
    private BaseWorker mWorker;

    public BaseBuilder(BaseWorker worker) {
        mWorker = worker;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseWorker> T getWorker() {
        // Unchecked cast: asking for the wrong worker type fails with ClassCastException at the
        // caller.
        return (T) mWorker;
    }

    /**
     * Returns version code
     */
    public abstract String getVersion();

    public abstract <T extends BasePacket> T buildPacket(Command command, Object... params);
}
