/*
 * Marks each given tag as pending with the mpush_db_tag_error value, then hands every pending tag,
 * old and new, to checkTagErrors to be sent through syncTags.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.StringUtils;

final class TagErrorMarkTask implements Runnable {
	final String[] tags;
	final Context context;
	final CustomerPushSetCallback callback;

	TagErrorMarkTask(String[] tags, Context context,
                     CustomerPushSetCallback callback) {
		this.tags = tags;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		for (String tag : tags) {
			// Tags that already have any marker, including mpush_db_tag_success, are left alone,
			// so a tag that was already sent is not queued again.
			if (StringUtils.isEmpty(KeyValueStore.get("mpush_db_tag_" + tag))) {
				KeyValueStore.put("mpush_db_tag_" + tag,
						"mpush_db_tag_error");
			}
		}
		PushManager2.checkTagErrors(context, callback);
	}
}
