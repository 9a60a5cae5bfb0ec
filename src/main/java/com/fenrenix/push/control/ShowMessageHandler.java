/*
 * Finishes a show-id report on the looper it is built with, which PushManager2.reportShowIds sets
 * to the main looper. Both message codes reopen the gate that ShowReportTask closes; a success
 * also removes the reported ids from storage and starts the next report.
 */
package com.fenrenix.push.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

final class ShowMessageHandler extends Handler {
	final Context context;

	ShowMessageHandler(Looper loop, Context context) {
		super(loop);
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				PushUtil.setPushEnabled(true);
				Object successShowIds = msg.obj;
				String showIds = KeyValueStore.get("mpush_show_id");
				// With nothing stored or nothing reported, the key is dropped. Otherwise the exact
				// string that was sent is cut out, so ids added after the upload began stay for
				// the next pass.
				if (StringUtils.isEmpty(showIds) || StringUtils.isEmpty(successShowIds))
					KeyValueStore.remove("mpush_show_id");
				else {
					showIds = showIds.replace(successShowIds.toString(), "");
					KeyValueStore.put("mpush_show_id", showIds);
					PushManager2.reportShowIds(context);
				}
				break;
			case 4:
				PushUtil.setPushEnabled(true);
				break;
			default:
				break;
		}
	}
}
