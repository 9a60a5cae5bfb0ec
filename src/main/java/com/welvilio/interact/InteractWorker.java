/*
 * Records begin and end events of MetaMethods on a dedicated handler thread and drives the
 * sampling loop. Callers post messages through sendMetaMethod and sendMetaMethodKey, and
 * InteractWorkerHandler calls beginMetaMethod or endMetaMethod. pendingMethods is therefore
 * touched only on that thread, while completedMethods is locked because drainCompletedMethods and
 * stopWorker run on other threads. Every send and sampling call is ignored until startWorker has
 * created the handler.
 */
package com.welvilio.interact;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.welvilio.agent.android.util.NamedHandlerThread;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;

final class InteractWorker {
	private Logger logger = null;
	private Handler handler = null;
	private HandlerThread handlerThread = null;
	/**
	 * Keyed by class name plus "_" plus method name, the same key that sendMetaMethodKey builds.
	 */
	private LinkedHashMap<String, MetaMethod> pendingMethods = new LinkedHashMap<String, MetaMethod>();
	private List<MetaMethod> completedMethods = null;
	/**
	 * The last begun method, used to keep consecutive sample times distinct.
	 */
	private MetaMethod lastMethod = null;
	private InteractStateTracker sampler = null;

	private InteractWorker(){
		logger = LogManager.getLogger();
		handlerThread = new NamedHandlerThread("InteractWorker");
		completedMethods = new ArrayList<MetaMethod>();
		sampler = new InteractStateTracker();
	}

	InteractWorker(byte unused) {
		this();
	}

	public final void setLastTimestamp(long timestamp) {
		sampler.lastTimestamp = timestamp;
	}

	/**
	 * A time of 0 or less becomes the current uptime, and a repeated key leaves the pending entry
	 * as it was. For kind 0 a sample is taken; a start equal to the last begun method's start is
	 * bumped by 1 ms, so 5000 becomes 5001. Other kinds update MetaMethod's shared timestamp. Any
	 * throwable is swallowed.
	 */
	protected final void beginMetaMethod(long timeMs, MetaMethod metaMethod) {
		if (metaMethod != null) {
			try {
				if (timeMs <= 0L) {
					timeMs = SystemClock.uptimeMillis();
				}
				String meta = metaMethod.getClassName() + "_"
						+ metaMethod.getMethodName();
				if (!pendingMethods.containsKey(meta)) {
					pendingMethods.put(meta, metaMethod);
					if (metaMethod.getKind() == 0) {
						if ((lastMethod != null)
								&& (timeMs == lastMethod.getStartTime())) {
							++timeMs;
						}
						sampler.addSample(timeMs);
					} else {
						MetaMethod.setCurrentTimestamp(timeMs);
					}
				}
				metaMethod.setStartTime(timeMs);
				lastMethod = metaMethod;
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * An end without a pending begin is ignored. A matched entry moves to completedMethods under
	 * its lock, and a kind other than 0 sets the shared timestamp to the end time.
	 */
	protected final void endMetaMethod(long timeMs, String key) {
		if (key != null) {
			try {
				MetaMethod metaMethod = (MetaMethod) pendingMethods.get(key);
				if (metaMethod != null) {
					if (timeMs <= 0L) {
						timeMs = SystemClock.uptimeMillis();
					}
					metaMethod.setEndTime(timeMs);
					synchronized (completedMethods) {
						completedMethods.add(metaMethod);
					}
					pendingMethods.remove(key);
					if (metaMethod.getKind() != 0) {
						MetaMethod.setCurrentTimestamp(timeMs);
					}
				}
			} catch (Throwable t) {
				logger.errorMessage("updateMetaMethod:"
						+ t.toString());
			}
		}
	}

	public final void sendMetaMethod(MetaMethod metaMethod, long timeMs) {
		if ((handler != null) && (metaMethod != null)) {
			Message message = handler.obtainMessage(0);
			Bundle bundle = new Bundle();
			// A 0 time is replaced here with the sending thread's uptime, not the handler
			// thread's.
			if (timeMs == 0L) {
				timeMs = SystemClock.uptimeMillis();
			}
			bundle.putLong("mmTimeMs", timeMs);
			bundle.putParcelable("metaMethod", metaMethod);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	final void sendMetaMethodKey(String interactId, String instrName,
			long timeMs) {
		if (handler != null) {
			Message message = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("mmKey", interactId + "_" + instrName);
			if (timeMs <= 0L) {
				timeMs = SystemClock.uptimeMillis();
			}
			bundle.putLong("mmTimeMs", timeMs);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	public final void setActive(boolean active) {
		sampler.enabled = active;
	}

	public final boolean isActive() {
		return sampler.isActive();
	}

	/**
	 * A quit thread cannot be restarted, so a terminated one is replaced. A new handler is made on
	 * every call, and getLooper waits until the thread's looper exists.
	 */
	public final void startWorker() {
		try {
			if (!handlerThread.isAlive()) {
				if (handlerThread.getState() == Thread.State.TERMINATED) {
					// stopped by stopWorker(): a quit thread can't start again
					handlerThread = new NamedHandlerThread("InteractWorker");
				}
				handlerThread.start();
				logger.info("Interact started successed!");
			}

		} catch (Exception e) {
			logger.error("InteractHandler startHandlerThread", e);
		}
		handler = new InteractWorkerHandler(this, handlerThread.getLooper());
	}

	public final void stopWorker() {
		handlerThread.quit();
		synchronized (completedMethods) {
			if (completedMethods.size() > 0) {
				completedMethods.clear();
			}
		}
	}

	/**
	 * Returns null when nothing has completed, otherwise a copy, and empties the list either way.
	 */
	public final List<MetaMethod> drainCompletedMethods() {
		ArrayList<MetaMethod> drained = null;

		synchronized (completedMethods) {
			if (!completedMethods.isEmpty()) {
				drained = new ArrayList<MetaMethod>(
						completedMethods.size());
				try {
					for (MetaMethod metaMethod : completedMethods) {
						drained.add(metaMethod);
					}
					completedMethods.clear();
				} catch (Throwable t) {
					completedMethods.clear();
				}
			}
		}
		return drained;
	}

	/**
	 * Message 3 removes queued ticks on the handler thread.
	 */
	public final void pauseSampling() {
		if (handler != null) {
			sampler.deactivate();
			handler.sendEmptyMessage(3);
		}
	}

	public final void resumeSampling() {
		if (handler != null) {
			sampler.resume();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Removing queued ticks first keeps a single loop running; the next tick is scheduled 100 ms
	 * later only while checkResponsive returns true.
	 */
	protected final void scheduleSample() {
		if (handler != null) {
			synchronized (handlerThread) {
				handler.removeMessages(2);
				if (sampler.checkResponsive()) {
					handler.sendEmptyMessageDelayed(2, 100L);
				}
			}
		}
	}

	public final long getTimeout() {
		return sampler.getTimeout();
	}

	public final Queue<MemoryCpuSample> getSamples() {
		return sampler.getSamples();
	}

	/**
	 * Sets the state active without posting a tick, unlike resumeSampling.
	 */
	public final void activateSampling() {
		sampler.activate();
	}
}
