/*
 * Deferred alias assignment that forwards its alias to PushManager2.setAlias with PushManager.ctx.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.PushManager2;

final class SetAliasTask implements Runnable {
    final String alias;

    SetAliasTask(String alias) {
        this.alias = alias;
    }


    @Override
    public void run() {
        PushManager2.setAlias(PushManager.ctx, alias);
    }
}
