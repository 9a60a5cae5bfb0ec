/*
 * Base for services whose receiver registrations consult CaikuManager (which must be initialized
 * first): a non-empty broadcast permission restricts senders to holders of it.
 */
package com.garnonia.caiku.common.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnonia.caiku.common.util.Util;

public abstract class BaseService extends Service {
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		String permission = CaikuManager.get().getBroadcastPermission();
		return Util.isNullOrEmpty(permission) ? super.registerReceiver(receiver, filter)
				: super.registerReceiver(receiver, filter, permission, null);
	}
}
