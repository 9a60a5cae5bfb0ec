/*
 * Holds the sampling state and the queue of memory/CPU samples for the worker. checkResponsive
 * runs on each 100 ms tick. It adds a sample and keeps the state active only while both the last
 * lifecycle timestamp and MetaMethod's shared timestamp are recent; otherwise it sets the state to
 * '\003', which stops the loop until activate or resume is called. The queue is concurrent because
 * samples are added on the worker thread and polled by InteractCollector.
 */
package com.welvilio.interact;

import android.os.SystemClock;

import com.welvilio.core.AgentConfig;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;
import com.welvilio.devicestate.NetworkUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sampling Info 样本收集器
 * 
 * @api
 */
final class InteractStateTracker {
	/**
	 * '\000' is the initial value, '\001' is set by deactivate and '\002' by activate or resume;
	 * only '\002' counts as active.
	 */
	private char state = '\000';

	long lastTimestamp;

	private long timeoutMs = 60000L;

	private Queue<MemoryCpuSample> samples;

	private Logger logger = null;

	boolean enabled = false;

	InteractStateTracker() {
		logger = LogManager.getLogger();

		samples = new ConcurrentLinkedQueue<MemoryCpuSample>();
	}

	private MemoryCpuSample createSample(long timeMs) {
		MemoryCpuSample sample = new MemoryCpuSample(this);
		sample.appCpu = NetworkUtils.getAppCpu();
		sample.appMemory = NetworkUtils.getAppMemory();
		sample.startTime = AgentConfig
				.toUptimeUs(timeMs);

		return sample;
	}

	/**
	 * 获取超时时间
	 * 
	 * @return 返回 timeout
	 */
	public final long getTimeout() {
		// Scales the timeout by 1000, so the default 60000 gives 60000000.
		return timeoutMs * 1000L;
	}

	/** 添加 采样信息 */
	public final void addSample(long timeMs) {
		samples.add(createSample(timeMs));
	}

	/** 获取采样信息 */
	public final Queue<MemoryCpuSample> getSamples() {
		return samples;
	}

	/** 判断是否仍在有效期内，有效时追加一个采样 */
	public final boolean checkResponsive() {
		if (enabled) {
			long methodTimestamp = MetaMethod.getCurrentTimestamp();
			long now = SystemClock.uptimeMillis();
			if (methodTimestamp > 0L) {
				if (lastTimestamp > methodTimestamp) {
					if (now - lastTimestamp > 500L) {
						logger.errorMessage("current - PTstamp > 500");
						state = '\003';
					}
				} else if (now - methodTimestamp > 500L) {
					logger.errorMessage("current - MTstamp > 500");
					state = '\003';
				} else if (now - lastTimestamp > timeoutMs) {
					logger.errorMessage("current - PTstamp > "
							+ timeoutMs);
					state = '\003';
				} else {
					samples.add(createSample(SystemClock.uptimeMillis()));
					state = '\002';
				}
			}
		}

		return state == '\002';
	}

	/** 获取当前心跳状态 */
	public final boolean isActive() {
		return state == '\002';
	}

	/** 激活心跳状态 */
	public final void activate() {
		state = '\002';
	}

	/** 重置心跳状态 */
	public final void resume() {
		state = '\002';
	}

	/** 当前心跳状态为失效 */
	public final void deactivate() {
		state = '\001';
	}
}
