package com.welvilio.interact;

/**
 * One CPU/memory sample of the app taken during an interaction (startTime in µs since agent start).
 */
final class MemoryCpuSample {
	float appCpu;
	float appMemory;
	long startTime;

	MemoryCpuSample(InteractStateTracker tracker) {
	}
}
