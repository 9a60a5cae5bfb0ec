/*
 * Runnable posted by scheduleLocalPush; when the delay expires on the main thread, it asks the
 * manager to broadcast and delete whatever is stored under its key.
 */
package com.fenrenix.push.service;

class LocalPushLoader implements Runnable {
    final String pushKey;
    final PushServiceManager manager;

    LocalPushLoader(PushServiceManager manager, String key) {
        this.manager = manager;
        this.pushKey = key;
    }

    @Override
    public void run() {
        manager.sendStoredPushes(pushKey);
    }
}
