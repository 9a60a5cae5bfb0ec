/*
 * Describes one timed method call: class and method name, calling thread, optional request URL,
 * kind, and start and end uptimes in milliseconds. It is Parcelable so it can travel in a Message
 * bundle to the worker thread. The static currentTimestamp is shared by all instances: the worker
 * sets it when an entry of kind other than 0 begins or ends, and the sampler reads it to judge
 * responsiveness.
 */
package com.welvilio.interact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 函数运行信息类
 * 
 * @api
 */
public final class MetaMethod implements Parcelable {
	private static long currentTimestamp;

	private String className = "";

	private String methodName = "";

	private String threadName = "";

	private String requestUrl = "";

	private int threadId = 0;

	private int threadType = 0;

	/**
	 * 0 for lifecycle calls and 1 for URL calls, as InteractCollector passes it.
	 */
	private int kind = 0;

	private long startTimeMs = 0L;

	private long endTimeMs = 0L;

	public static String ON_CREATE = "onCreate";

	public static String ON_START = "onStart";

	public static String ON_RESUME = "onResume";

	public static String ON_CREATE_VIEW = "onCreateView";

	public static final Parcelable.Creator CREATOR = new MetaMethodCreator();

	/**
	 * Reads fields in the exact order writeToParcel writes them; changing one order without the
	 * other scrambles the fields.
	 */
	private MetaMethod(Parcel parcel) {
		className = parcel.readString();
		methodName = parcel.readString();
		threadName = parcel.readString();
		requestUrl = parcel.readString();
		startTimeMs = parcel.readLong();
		endTimeMs = parcel.readLong();
		threadId = parcel.readInt();
		threadType = parcel.readInt();
		kind = parcel.readInt();
	}

	MetaMethod(Parcel parcel, byte unused) {
		this(parcel);
	}

	public MetaMethod(String className2, String methodName2,
			String thredName, String requesUrl2, int thredId, int thredType,
			int kindId) {
		super();
		className = className2;
		methodName = methodName2;
		threadName = thredName;
		requestUrl = requesUrl2;
		threadId = thredId;
		threadType = thredType;
		kind = kindId;
	}

	public static long getCurrentTimestamp() {
		return currentTimestamp;
	}

	public static void setCurrentTimestamp(long timestamp) {
		currentTimestamp = timestamp;
	}

	public final String getClassName() {
		return className;
	}

	public final void setEndTime(long endTime) {
		endTimeMs = endTime;
	}

	public final int getKind() {
		return kind;
	}

	public final void setStartTime(long startTime) {
		startTimeMs = startTime;
	}

	public final long getStartTime() {
		return startTimeMs;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	public final long getEndTime() {
		return endTimeMs;
	}

	public final String getMethodName() {
		return methodName;
	}

	public final String getThreadName() {
		return threadName;
	}

	public final int getThreadId() {
		return threadId;
	}

	public final int getThreadType() {
		return threadType;
	}

	public final String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Examples with method "run": class "com.a.Foo" gives "Foo/run", "x-y" gives "run", and any
	 * other name gives "name/run".
	 */
	public final String getDisplayName() {
		String name = className + "/" + methodName;

		if (className.contains(".")) {
			String[] parts = className.split("\\.");
			name = parts[(parts.length - 1)] + "/"
					+ methodName;
		} else if (className.contains("-")) {
			name = methodName;
		}

		return name;
	}

	@Override
	public final String toString() {
		// Leaves out the request URL and kind.
		return getClass().getSimpleName() + "{" + className + "_" + methodName
				+ "_" + threadName + "_" + threadId + "_" + threadType + "_"
				+ startTimeMs + "_" + endTimeMs + "}";
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(className);
		parcel.writeString(methodName);
		parcel.writeString(threadName);
		parcel.writeString(requestUrl);

		parcel.writeLong(startTimeMs);
		parcel.writeLong(endTimeMs);
		parcel.writeInt(threadId);
		parcel.writeInt(threadType);
		parcel.writeInt(kind);
	}
}
