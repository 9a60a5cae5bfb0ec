/*
 * Keeps one process-wide store of app and user settings, created once from a Builder through
 * init() before any get() call, or get() throws IllegalStateException. It also tracks registered
 * activities in a concurrent set, the current activity and a stack-top class, and can finish
 * tracked activities as a group. Receiver registration and the cache-directory lookup both read
 * its state.
 */
package com.garnonia.caiku.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnonia.caiku.common.R;
import com.garnonia.caiku.common.enums.DeviceType;
import com.garnonia.caiku.common.util.FileUtil;
import com.garnonia.caiku.common.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CaikuManager {

	/**
	 * Collects settings for the singleton; build() hands the builder to init(), which discards it
	 * if an instance already exists.
	 */
	public static class Builder {
		private Context mContext;
		private String mName;
		private String mBaseBindVersion;
		private String mUserId;
		private String mUserText;
		private String mUserAccount;
		private int mUserType;
		private String mCacheDirPath;

		public Builder(Context context) {
			// Keeping the application context means the long-lived singleton holds no reference to
			// the caller's Activity.
			mContext = context.getApplicationContext();
		}

		public Builder name(String name) {
			this.mName = name;
			return this;
		}

		public Builder baseBindVersion(String baseBindVersion) {
			this.mBaseBindVersion = baseBindVersion;
			return this;
		}

		public Builder userId(String userId) {
			this.mUserId = userId;
			return this;
		}

		public Builder userText(String userText) {
			this.mUserText = userText;
			return this;
		}

		public Builder userAccount(String userAccount) {
			this.mUserAccount = userAccount;
			return this;
		}

		public Builder userType(int userType) {
			this.mUserType = userType;
			return this;
		}

		public Builder cacheDirPath(String path) {
			this.mCacheDirPath = path;
			return this;
		}

		/**
		 * Package-private, so only code in this package can create the singleton through the
		 * builder.
		 */
		void build() {
			CaikuManager.init(this);
		}
	}

	/**
	 * Volatile so the unsynchronized first check in init() and get() sees a fully constructed
	 * instance.
	 */
	private static volatile CaikuManager INSTANCE = null;
	private Context context;
	/**
	 * Set semantics ignore a duplicate add, and iteration works on a snapshot, so removal while
	 * finishing is allowed.
	 */
	private CopyOnWriteArraySet<Activity> mActivitySet = new CopyOnWriteArraySet<Activity>();
	private String mName;
	private String mBaseBindVersion;
	private String mUserId;
	private String mUserText;
	private String mUserAccount;
	private int mUserType;
	
	private volatile Class<?> mStackTopClass;

	private CaikuManager(Builder builder) {
		this.context = builder.mContext;
		this.mName = builder.mName;
		this.mBaseBindVersion = builder.mBaseBindVersion;
		this.mUserId = builder.mUserId;
		this.mUserText = builder.mUserText;
		this.mUserAccount = builder.mUserAccount;
		this.mUserType = builder.mUserType;
		this.mCacheDirPath = builder.mCacheDirPath;
	}

	/**
	 * Double-checked locking: a null builder or an existing instance makes the call a no-op, so
	 * settings passed later are lost.
	 */
	public static void init(Builder builder) {
		if (INSTANCE == null && builder != null) {
			synchronized (CaikuManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new CaikuManager(builder);
				}
			}
		}
	}

	public static CaikuManager get() {
		if (INSTANCE == null) {
			throw new IllegalStateException("you must invoke init() before get()");
		}

		return INSTANCE;
	}
	
	/**
	 * Reads the app_name string resource through the stored application context.
	 */
	public String getName() {
		return context.getString(R.string.app_name);
	}

	public DeviceType getDeviceType() {
		return DeviceType.Android_Phone;
	}

	public String getBaseBindVersion() {
		return mBaseBindVersion;
	}

	public void setBaseBindVersion(String baseBindVersion) {
		this.mBaseBindVersion = baseBindVersion;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserText() {
		return mUserText;
	}

	public void setUserText(String mUserText) {
		this.mUserText = mUserText;
	}

	public String getUserAccount() {
		return mUserAccount;
	}

	public void setUserAccount(String mUserAccount) {
		this.mUserAccount = mUserAccount;
	}

	public int getUserType() {
		return mUserType;
	}

	public void setUserType(int mUserType) {
		this.mUserType = mUserType;
	}

	/**
	 * Null is ignored; adding the same activity twice keeps one entry.
	 */
	public void addActivity(Activity activity) {
		if (activity != null) {
			mActivitySet.add(activity);
		}
	}

	/**
	 * Returns false for null or for an activity that was never added or is already removed.
	 */
	public boolean removeActivity(Activity activity) {
		return activity != null && mActivitySet.remove(activity);
	}

	private volatile Activity mCurrentActivity = null;

	/**
	 * Each activity is removed from the set before finish(), so the set ends empty.
	 */
	public final void finishAllActivities() {
		List<Activity> list;
		synchronized (mActivitySet) {
			list = new ArrayList<Activity>(mActivitySet);
		}
		for (Activity activity : list) {
			removeActivity(activity);
			activity.finish();
		}
		// Cleared here only; the overload that keeps activities leaves the current activity
		// unchanged.
		mCurrentActivity = null;
	}

	/**
	 * Finishes every tracked activity except those passed in; with set {A, B, C} and argument B, A
	 * and C are removed and finished while B stays tracked. With no arguments it finishes all of
	 * them.
	 */
	public final void finishAllActivities(Activity... activitys) {
		List<Activity> list;
		synchronized (mActivitySet) {
			list = new ArrayList<Activity>(mActivitySet);
		}
		if (activitys != null && activitys.length > 0) {
			for (Activity keptActivity : activitys) {
				list.remove(keptActivity);
			}
		}
		for (Activity activity : list) {
			removeActivity(activity);
			activity.finish();
		}
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		this.mCurrentActivity = activity;
	}

	public Class<?> getStackTopClass() {
		return mStackTopClass;
	}

	public void setStackTopClass(Class<?> clazz) {
		mStackTopClass = clazz;
	}

	public void restoreData(Activity activity) {

	}

	public Class<? extends Activity> getSignInActivityClass() {
		return null;
	}

	/**
	 * With a null or empty permission, registers plainly; otherwise only senders holding the
	 * permission reach the receiver, and the null scheduler runs onReceive on the main thread.
	 */
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		String permission = getBroadcastPermission();
		return Util.isNullOrEmpty(permission) ? context.registerReceiver(receiver, filter)
				: context.registerReceiver(receiver, filter, permission, null);
	}

	/**
	 * Returns null here, so registerReceiver in this class and in BaseService takes the
	 * plain-registration branch.
	 */
	public String getBroadcastPermission() {
		return null;
	}
	
	private String mCacheDirPath;
	
	public void setCacheDirPath(String path) {
		this.mCacheDirPath = path;
	}
	
	// Returns null when no SD card is available; otherwise defaults to a per-user "cache" directory.
	public String getCacheDirPath() {
		if (!FileUtil.checkSDCard()) {
			return null;
		}
		// A path set through the builder or setCacheDirPath takes precedence over the default.
		String path = mCacheDirPath;
		if (Util.isNullOrEmpty(path)) {
			// For user id "42" this gives <app external dir>/cache/42; a null user id is
			// concatenated as the text "null".
			path = FileUtil.getAppExternalStorageDirectory(context) + File.separator + "cache" + File.separator
					+ getUserId();
		}
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates missing parent directories.
			dir.mkdirs();
		}

		return path;
	}
}
