/*
 * Runs the held command string through PushClient.processCommand on whichever thread executes this
 * Runnable, passing it unchanged.
 */
package com.fenrenix.push.service;

/**
 * 将字符串交给PushClient处理的Runnable
 * 
 */
class DispatchRunnable implements Runnable {
	final PushClient service;
	final String command;

	DispatchRunnable(PushClient s, String path) {
		service = s;
		command = path;
	}

	@Override
	public void run() {
		service.processCommand(command);
	}
}
