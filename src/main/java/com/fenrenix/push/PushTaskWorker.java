/*
 * Background job that checks ClientInit once a minute until the client is initialised. It then
 * drains PushManager.taskQ while holding the shared lock, running the deferred tasks in the order
 * they were queued. A task that throws is logged and does not stop the rest.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.ClientInit;
import com.fenrenix.push.util.Logger;

final class PushTaskWorker implements Runnable {
    @Override
    public void run() {
        while (!ClientInit.isInited()) {
            try {
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
                // An interrupt ends the worker without running any queued task.
                Logger.error(PushManager.TAG, e.toString());
                return;
            }
        }
        // 存在多线程，flush的时候加锁
        synchronized ("lockObj") {
            Runnable runnable = PushManager.taskQ.poll();
            while (runnable != null) {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    Logger.error(PushManager.TAG, t.toString());
                }
                runnable = PushManager.taskQ.poll();
            }
        }

    }

}
