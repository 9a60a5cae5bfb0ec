package com.welvilio.interact;

final class InteractWorkerHolder {
	static final InteractWorker instance = new InteractWorker((byte) 0);
}
