/*
 * Runs PushManager2.setTagsSilently, which is syncTags with no callback, for the tags passed to
 * setTagsWithoutCallback.
 */
package com.fenrenix.push.control;

import android.content.Context;

final class TagSetTask implements Runnable {
	final Context context;
	final boolean enable;
	final String[] tags;

	TagSetTask(Context context, boolean enable, String[] tags) {
		this.context = context;
		this.enable = enable;
		this.tags = tags;
	}

	@Override
	public void run() {
		PushManager2.setTagsSilently(context, enable, tags);
	}
}
