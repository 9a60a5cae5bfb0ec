/*
 * Turns each of the three operations into a task (update check, feedback or download) and passes
 * it with the presenter's listener to HttpUtil.setRequestTask. Requests and callbacks are handled
 * by HttpUtil.
 */
package com.pingan.caiku.common.service.tinker;

import com.pingan.caiku.common.net.HttpUtil;

public class TinkerModel implements TinkerContract.Model {

    @Override
    public void checkUpdate(int appVersion, String entId, int updateVersion, HttpUtil.SimpleOnHttpStatusListener listener) {
        TinkerUpdateTask task = new TinkerUpdateTask(appVersion, entId, updateVersion);
        HttpUtil.setRequestTask(task, listener);
    }

    @Override
    public void sendFeedback(int appVersion, String entId, String phoneCode, int updateVersion, HttpUtil.SimpleOnHttpStatusListener listener) {
        TinkerFeedbackTask task = new TinkerFeedbackTask(appVersion, entId, phoneCode, updateVersion);
        HttpUtil.setRequestTask(task, listener);
    }

    @Override
    public void downloadTinker(TinkerUpdateResultBean bean, HttpUtil.DownloadHttpStatusListener listener) {
        TinkerDownloadTask task = new TinkerDownloadTask(bean);
        // The download task is paired with a DownloadHttpStatusListener, which carries the save
        // path and receives progress.
        HttpUtil.setRequestTask(task, listener);
    }
}
