/*
 * Deferred SMS authentication request: it keeps the phone, mode and callback, and when run hands
 * them to PushManager2.requestAuthSms together with the PushManager.ctx current at run time.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.PushManager2;

final class AuthSmsTask implements Runnable {
    final String phone;
    final int mode;
    final AuthSmsCallBack callback;

    AuthSmsTask(String phone, int mode, AuthSmsCallBack callback) {
        this.phone = phone;
        this.mode = mode;
        this.callback = callback;
    }


    @Override
    public void run() {
        PushManager2.requestAuthSms(PushManager.ctx, phone, mode, callback);
    }
}
