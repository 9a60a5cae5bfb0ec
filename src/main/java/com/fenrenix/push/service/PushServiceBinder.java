/*
 * Binder that holds the PushService instance it was created with.
 */
package com.fenrenix.push.service;

import android.os.Binder;

/**
 * 本地Push Service
 * 
 * 实现IPC服务，可以获取相应的Service对象
 * 
 */
public class PushServiceBinder extends Binder {

	final PushService service;

	public PushServiceBinder(PushService service) {
		this.service = service;
	}
}
