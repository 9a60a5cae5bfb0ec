/*
 * Binder holding a LocalService reference, so a client bound in the same process can reach the
 * service object directly.
 */
package com.fenrenix.push.service;

import android.os.Binder;

public class LocalBinder extends Binder {
    final LocalService service;

    public LocalBinder(LocalService service) {
        this.service = service;
    }
}
