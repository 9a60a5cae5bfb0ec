/*
 * Public static entry points let instrumented code mark the lifecycle and network calls of an
 * interaction, and the component turns the collected timings into an InteractResultBean. The "At"
 * variants and the URL calls build a MetaMethod and send a begin message to the shared worker. The
 * plain trace calls and endOnResumeAt send an end message keyed by the interactId plus "_" plus
 * the method name, which is the same key the begin used, so an end only counts after its begin.
 * URL and URI calls made on the main thread are resolved on the NetAddressHandler thread first.
 * buildInteractResult drains completed methods and memory/CPU samples, so each is reported once.
 */
package com.welvilio.interact;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.activity.ActivityTrail;
import com.welvilio.agent.android.comm.data.ActivityResultBean;
import com.welvilio.agent.android.comm.data.InteractResultBean;
import com.welvilio.agent.android.comm.data.MemoryCpuInfoBean;
import com.welvilio.agent.android.comm.data.MethodInfoBean;
import com.welvilio.agent.android.comm.data.ThreadInfoBean;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.core.BaseComponent;
import com.welvilio.lifecycle.ApplicationStateListener;
import com.welvilio.lifecycle.ApplicationStateMonitor;
import com.welvilio.url.UrlResolver;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Interact interactId Info 收集类
 * 
 * @api
 */
public final class InteractCollector extends BaseComponent implements
		ApplicationStateListener {

	public InteractCollector(AgentImpl agentImpl) {
		super(agentImpl);
	}

	/**
	 * Stores the lifecycle timestamp and the enabled flag that the sampler checks, then sets the
	 * sampler state to active. With active false this is done without starting the sampling loop;
	 * with true it also posts the first tick, so the 100 ms loop begins at endOnResumeAt or on
	 * foregrounding.
	 */
	private static void updateCollectState(long timestamp, boolean active) {
		InteractWorkerHolder.instance.setLastTimestamp(timestamp);
		InteractWorkerHolder.instance.setActive(active);
		if (!active) {
			InteractWorkerHolder.instance.activateSampling();
			return;
		}
		InteractWorkerHolder.instance.resumeSampling();
	}

	/**
	 * Ends the pending onCreate entry begun by traceOnCreateAt, using the current uptime as its
	 * end.
	 */
	public static void traceOnCreate(String interactId) {
		long now = SystemClock.uptimeMillis();
		updateCollectState(now, false);
		recordInteractTime(interactId, MetaMethod.ON_CREATE, now);
	}

	/**
	 * Begins a kind 0 onCreate entry. updateCollectState runs first so the sampler is active when
	 * recordMetaMethod checks isActive; otherwise the begin would be dropped.
	 */
	public static void traceOnCreateAt(String interactId, long timeStamp) {
		updateCollectState(timeStamp, false);
		recordInteractLevel(interactId, MetaMethod.ON_CREATE, 0, timeStamp);
	}

	/**
	 * Ends the entry for this id and name; the 0 timestamp is replaced by the uptime at send.
	 */
	public static void recordInteract(String interactId, String instrName) {
		recordInteractTime(interactId, instrName, 0L);
	}

	/**
	 * Begins an entry with no URL; the level becomes the MetaMethod kind.
	 */
	public static void recordInteractLevel(String interactId, String instrName,
			int instrLevel, long timeStamp) {
		recordMetaMethod(interactId, instrName, null, instrLevel, timeStamp);
	}

	/**
	 * Sends an end message. Unlike recordMetaMethod, it does not require the sampler to be active,
	 * so ends are still delivered after sampling has stopped.
	 */
	private static void recordInteractTime(String interactId, String instrName,
			long timeStamp) {
		if ((interactId != null) && AgentConfig.getInstance().isInteractEnabled()) {
			InteractWorkerHolder.instance.sendMetaMethodKey(interactId, instrName, timeStamp);
		}
	}

	/**
	 * Begins a kind 1 entry that carries the URL; kind 1 begins and ends update MetaMethod's
	 * shared timestamp instead of adding a sample.
	 */
	public static void recordInteractWithUrl(String interactId, String instrName,
			String url) {
		recordMetaMethod(interactId, instrName, url, 1, 0L);
	}

	/**
	 * The MetaMethod is built on the calling thread, so its thread name, id and type describe the
	 * caller. A null interactId, disabled interact collection or an inactive sampler drops the
	 * begin.
	 */
	private static void recordMetaMethod(String interactId, String instrName,
			String url, int instrLevel, long timeStamp) {
		if (interactId != null) {
			boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
			if ((interactId != null)
					&& AgentConfig.getInstance().isInteractEnabled()
					&& InteractWorkerHolder.instance.isActive()) {
				String threadName = Thread.currentThread().getName();
				int threadId = android.os.Process.myTid();
				// 主线程为 0, 其他线程为 1
				int threadType = isMainThread ? 0 : 1;
				// A null URL is stored as an empty string, which collectMethodAndThreadInfo treats
				// as having no request URL.
				String requestUrl = "";
				if (url != null) {
					requestUrl = url;
				}

				InteractWorkerHolder.instance.sendMetaMethod(
						new MetaMethod(interactId, instrName, threadName, requestUrl, threadId, threadType,
								instrLevel), timeStamp);
			}
		}
	}

	/**
	 * Off the main thread the URI is resolved on the calling thread. On the main thread it is
	 * posted as message 2 to the NetAddressHandler thread, which resolves it and records the begin
	 * from there, so the thread info then describes that thread, with type 1.
	 */
	public static void recordUriInteract(String interactId, String instrName,
			URI uri) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			recordInteractWithUrl(interactId, instrName, UrlResolver
					.getInstance().resolveUri(uri));
			return;
		}

		Message message = Message.obtain();
		message.what = 2;
		message.obj = uri;
		Bundle bundle = new Bundle();
		bundle.putString("interact", interactId);
		bundle.putString("method", instrName);
		message.setData(bundle);
		NetAddressHolder.instance.send(message);
	}

	/**
	 * Works like recordUriInteract for a URL, posted as message 1.
	 */
	public static void recordUrlInteract(String interactId, String instrName,
			URL url) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			recordInteractWithUrl(interactId, instrName, UrlResolver
					.getInstance().resolveUrl(url));
			return;
		}
		Message message = Message.obtain();
		message.what = 1;
		message.obj = url;

		Bundle bundle = new Bundle();

		bundle.putString("interact", interactId);
		bundle.putString("method", instrName);

		message.setData(bundle);
		NetAddressHolder.instance.send(message);
	}

	/**
	 * 组装所有函数，及函数所属线程的信息到 MethodInfoBean ThreadInfoBean
	 * 
	 * @param methodInfoList
	 *            MethodInfoBean
	 * @param threadInfoList
	 *            ThreadInfoBean
	 */
	private void collectMethodAndThreadInfo(List methodInfoList, List threadInfoList) {
		// Draining empties the worker's completed list, so methods skipped below are dropped
		// rather than kept; null or empty means there is nothing to add.
		List metaMethods = InteractWorkerHolder.instance.drainCompletedMethods();
		if (metaMethods != null) {
			if (metaMethods.size() <= 0) {
				return;
			}
			Iterator it = metaMethods.iterator();
			while (it.hasNext()) {
				MetaMethod metaMethod = (MetaMethod) it.next();

				long methodStart = metaMethod.getStartTime();
				AgentConfig.getInstance();
				// Only methods that started at or after the agent's start uptime are reported.
				if (methodStart >= AgentConfig.getStartUptimeMs()) {
					MethodInfoBean methodInfoBean = new MethodInfoBean();
					long startUs = AgentConfig.toUptimeUs(metaMethod
							.getStartTime()); // MT 开始运行时间 (us)
					long endUs = AgentConfig.toUptimeUs(metaMethod
							.getEndTime()); // MT 结束运行时间 (us)
					// Durations are kept between 999 us and 10 s. Equal start and end of 2000000
					// us give an end of 2000999; a 12 s method ending at start plus 12000000 is
					// cut to start plus 10000000.
					if (endUs == startUs) {
						endUs += 999L; // 如果耗时为0,则为1ms
					} else if ((endUs - startUs) > 10000000L) { // 单个方法耗时限制10秒
						endUs = startUs + 10000000L;
					}

					methodInfoBean.mStartTimeUs = startUs;
					methodInfoBean.mEndTimeUs = endUs;
					methodInfoBean.mName = metaMethod
							.getDisplayName();
					methodInfoBean.mThreadId = metaMethod
							.getThreadId();
					if (metaMethod.getRequestUrl().length() > 0) {
						methodInfoBean.mRequestUrl = metaMethod
								.getRequestUrl();
					}
					methodInfoList.add(methodInfoBean);

					// A linear scan keeps one ThreadInfoBean for each distinct name, id and type;
					// thread start and end times stay 0.
					boolean found = false;
					if ((threadInfoList != null) && (metaMethod != null)) {
						Iterator threadIterator = threadInfoList.iterator();
						while (threadIterator.hasNext()) {
							ThreadInfoBean threadInfoBean = (ThreadInfoBean) threadIterator
									.next();
							if ((threadInfoBean.mName == null)
									|| !threadInfoBean.mName
											.equals(metaMethod
													.getThreadName())
									|| (threadInfoBean.mId != metaMethod
											.getThreadId())
									|| (threadInfoBean.mType != metaMethod
											.getThreadType())) {
								continue;
							}
							found = true;
							break;
						}
					}
					if (!found) {
						ThreadInfoBean threadInfoBean = new ThreadInfoBean();
						threadInfoBean.mStartTimeUs = 0L;
						threadInfoBean.mEndTimeUs = 0L;
						threadInfoBean.mName = metaMethod
								.getThreadName();
						threadInfoBean.mId = metaMethod
								.getThreadId();
						threadInfoBean.mType = metaMethod
								.getThreadType();
						threadInfoList.add(threadInfoBean);
					}
				}
			}
		}
	}

	public static void traceOnCreateView(String interactId) {
		long now = SystemClock.uptimeMillis();
		updateCollectState(now, false);
		recordInteractTime(interactId, MetaMethod.ON_CREATE_VIEW, now);
	}

	public static void traceOnCreateViewAt(String interactId, long timeStamp) {
		updateCollectState(timeStamp, false);
		recordInteractLevel(interactId, MetaMethod.ON_CREATE_VIEW, 0,
				timeStamp);
	}

	public static void traceOnStart(String interactId) {
		long now = SystemClock.uptimeMillis();
		updateCollectState(now, false);
		recordInteractTime(interactId, MetaMethod.ON_START, now);
	}

	public static void traceOnStartAt(String interactId, long timeStamp) {
		updateCollectState(timeStamp, false);
		recordInteractLevel(interactId, MetaMethod.ON_START, 0, timeStamp);
	}

	public static void traceOnResumeAt(String interactId, long timeStamp) {
		updateCollectState(timeStamp, false);
		recordInteractLevel(interactId, MetaMethod.ON_RESUME, 0, timeStamp);
	}

	public static long getTimeout() {
		return InteractWorkerHolder.instance.getTimeout();
	}

	public static void endOnResumeAt(String interactId, long timeStamp) {
		updateCollectState(timeStamp, true);
		recordInteractTime(interactId, MetaMethod.ON_RESUME, timeStamp);
	}

	/**
	 * Joins a random UUID and the current activity with "_". Because the id becomes the MetaMethod
	 * class name, getDisplayName shortens it.
	 */
	public static String createInteractId() {
		UUID uuid = UUID.randomUUID();
		ActivityTracker activityTracker = ActivityTracker.getInstance();
		return uuid.toString() + "_"
				+ activityTracker.getCurrentActivity();
	}

	/**
	 * Polls until the shared sample queue is empty, so each sample is returned by one call only;
	 * startTime is already in microseconds.
	 */
	private static List buildMemoryCpuInfo() {
		ArrayList infoList = new ArrayList();

		Queue sampleQueue = InteractWorkerHolder.instance.getSamples();
		while (!sampleQueue.isEmpty()) {
			MemoryCpuSample sample = (MemoryCpuSample) sampleQueue
					.poll();
			MemoryCpuInfoBean memoryCpuInfoBean = new MemoryCpuInfoBean();

			memoryCpuInfoBean.mAppCpu = sample.appCpu;
			memoryCpuInfoBean.mAppMemory = sample.appMemory;

			memoryCpuInfoBean.mStartTimeUs = sample.startTime;
			infoList.add(memoryCpuInfoBean);
		}
		return infoList;
	}

	/**
	 * Fills the result step by step; an exception is logged and the result keeps whatever was set
	 * before it. The lists are shallow-copied into the result before being cleared at the end, so
	 * the clears do not empty the result.
	 */
	public final InteractResultBean buildInteractResult(
			ActivityResultBean activityResult) {
		InteractResultBean result = new InteractResultBean();
		ArrayList methodInfoList = new ArrayList();
		ArrayList threadInfoList = new ArrayList();
		try {
			collectMethodAndThreadInfo(methodInfoList, threadInfoList);

			agentContext.getDeviceCollector().refresh();
			logger.info(
					"methodInfoList"
							+ methodInfoList
									.size());

			logger.info("threadInfoList" + threadInfoList
					.size());

			ArrayList methodInfoCopy = (ArrayList) methodInfoList
					.clone();
			ArrayList threadInfoCopy = (ArrayList) threadInfoList
					.clone();
			result.mMethodInfo = methodInfoCopy;
			result.mThreadInfo = threadInfoCopy;
			result.mMemoryCpuInfo = buildMemoryCpuInfo();

			result.mAccessMode = agentContext.getDeviceCollector().getNetworkAccessType();
			result.mDeviceStateInfo = agentContext.getDeviceCollector().getDeviceStateInfo();
			// The crash trail is taken at the current uptime in microseconds.
			result.mCrashTrail = ActivityTrail
					.getTrail(AgentConfig.getUptimeUs());
			// Lag results are collected only on API 16 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				result.mLagResult = agentContext.getLagCollector()
						.collectLags(activityResult);
			}
		} catch (Exception e) {
			this.logger.error("BRSDK-IR", e);
		}
		methodInfoList.clear();
		threadInfoList.clear();
		// Each reported method and thread is logged only when both interact collection and the SDK
		// are enabled.
		if ((AgentConfig.getInstance().isInteractEnabled())
				&& AgentConfig.sdkEnabled) {
			Iterator<MethodInfoBean> methodIterator = result.mMethodInfo
					.iterator();
			while (methodIterator.hasNext()) {
				MethodInfoBean methodInfoBean = methodIterator.next();
				this.logger.info(methodInfoBean.toString());
			}
			Iterator<ThreadInfoBean> threadIterator = result.mThreadInfo
					.iterator();
			while (threadIterator.hasNext()) {
				ThreadInfoBean threadInfoBean = threadIterator.next();
				this.logger.info(threadInfoBean.toString());
			}
		}
		return result;
	}

	/**
	 * The lock lets only the first of concurrent calls start the worker. The listener is added on
	 * every call, and true is always returned.
	 */
	public final boolean startCollecting() {
		logger.info("Interact started... isCollectorStarted == "
				+ initialized);
		synchronized (this) {
			if (!initialized) {
				InteractWorkerHolder.instance.startWorker();
				initialized = true;
			}
		}
		ApplicationStateMonitor.addListener(this);

		return true;
	}

	/**
	 * Pausing first cancels queued sampling ticks, then the worker thread quits; stopWorker also
	 * discards completed methods that were not drained. Resetting initialized lets a later
	 * startCollecting start a fresh worker thread.
	 */
	public final boolean stopCollecting() {
		logger.info("Interact stopped...");
		InteractWorkerHolder.instance.pauseSampling();
		ApplicationStateMonitor.removeListener(this);
		InteractWorkerHolder.instance.stopWorker();
		NetAddressHolder.instance.stop();

		initialized = false;
		return true;
	}

	@Override
	public final void applicationForegrounded() {
		logger.info("InteractCollector applicationForegrounded");
		// Sets the state active and posts a tick, restarting the sampling loop.
		InteractWorkerHolder.instance.resumeSampling();
	}

	@Override
	public final void applicationBackgrounded() {
		logger.info("InteractCollector applicationBackgrounded");
		// Marks the sampler paused and cancels queued ticks, so no samples are taken while in the
		// background.
		InteractWorkerHolder.instance.pauseSampling();
	}
}
