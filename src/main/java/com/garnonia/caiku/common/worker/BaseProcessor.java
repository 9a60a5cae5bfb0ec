/*
 * Abstract base that acts on RespondData for a Command and returns a result of the caller's chosen
 * type, taking an invokeInUI flag and extra arguments.
 */
package com.garnonia.caiku.common.worker;

import com.garnonia.caiku.common.data.entity.Command;
import com.garnonia.caiku.common.data.entity.RespondData;

public abstract class BaseProcessor {
    private BaseWorker mWorker;

    public BaseProcessor(BaseWorker worker) {
        mWorker = worker;
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseWorker> T getWorker() {
        // Unchecked cast: a wrong T fails at the caller.
        return (T) mWorker;
    }

    /**
     * Returns version code
     */
    public abstract String getVersion();

    public abstract <T> T execute(Command command, boolean invokeInUI, RespondData respondData, Object... params);
}
