/*
 * Applies the reply to a tag POST from syncTags to the local tag markers in KeyValueStore and
 * informs the optional callback. enable matches the request's off flag: true means the tags were
 * being added, false means removed.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.CounterPrefs;

final class TagSetCallback implements HttpCallback {
	final String[] tags;
	final boolean enable;
	final CustomerPushSetCallback callback;

	TagSetCallback(String[] tags, boolean enable,
                   CustomerPushSetCallback callback) {
		this.tags = tags;
		this.enable = enable;
		this.callback = callback;
	}

	@Override
	public void requestError(int status, Exception e) {
		Logger.error(PushManager2.TAG, e.getMessage());
		for (String appTag : tags) {
			Logger.debug(PushManager2.TAG, "set tag error: " + appTag);
		}
		// Without a callback, a failure changes no markers, so added tags stay pending for the
		// next checkTagErrors. With a callback, added tags lose their marker and are not retried.
		if (callback != null) {
			for (String appTag : tags) {
				if (enable) {
					KeyValueStore.remove("mpush_db_tag_"
							+ appTag);
					Logger.debug(PushManager2.TAG, "添加tag出现异常");
				} else {
					Logger.debug(PushManager2.TAG, "删除tag出现异常");
				}
			}
			callback.customerPushSetError(status, e.getMessage());
		}
	}

	@Override
	public void requestSuccess(String data) {
		for (String appTag : tags) {
			Logger.debug(PushManager2.TAG, "set tag success: " + appTag);
			// A successful add replaces the pending marker with mpush_db_tag_success, which keeps
			// TagErrorMarkTask from queuing the tag again; a successful removal deletes the key.
			if (enable) {
				KeyValueStore.put("mpush_db_tag_"
						+ appTag, "mpush_db_tag_success");
				Logger.debug(PushManager2.TAG, "添加tag成功");
			} else {
				KeyValueStore.remove("mpush_db_tag_"
						+ appTag);
				Logger.debug(PushManager2.TAG, "删除tag成功");
			}
		}
		if (callback != null) {
			callback.customerPushSetSuccess(data);
		}
		// Saves the joined list that syncTags last built on its throttled path; that path compares
		// against it to skip an unchanged list within the hour.
		CounterPrefs.put("mpush_shared_tags",
                PushManager2.cachedTags);
	}
}
