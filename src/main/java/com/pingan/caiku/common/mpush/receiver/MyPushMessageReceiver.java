/*
 * Handles push broadcasts by their action string. For a pass-through message, it parses the JSON
 * payload and reads id, title, content and the optional action object, skipping ad-type messages.
 * For a button press on a notification, it cancels that notification and toasts the button's
 * label. A click broadcast only reads its message extra.
 */
package com.pingan.caiku.common.mpush.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class MyPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action.equals("android.mpushservice.action.media.MESSAGE")) {// 推送透传消息处理
			try {
				String msg = intent.getStringExtra("message_string");
				// 判断是否是广告类型的消息
				JSONObject json = JSONObjectInstrumentation.init(msg);
				// Ad-type messages skip all field reads.
				if (!PushManager.isADRTypeMsg(json)) {
					// 获取消息内容里面的id
					String id = json.optString("id");

					String title = json.optString("title");
					String content = json.optString("content");
					// isNull is true both when "action" is absent and when it holds JSON null, so
					// getJSONObject runs only for a present value; a non-object value throws
					// JSONException, caught below.
					if(!json.isNull("action")){
						JSONObject jsonAction = json.getJSONObject("action");
						// optInt and optString fall back to 0 and "" when "tp" or "val" are
						// missing.
						int atp = jsonAction.optInt("tp");
						String val = jsonAction.optString("val");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action.equals("android.mpushservice.notification.action.INTERACTIVE")) {
			// 用户点击消息处理
			intent.getStringExtra("message_string");
			// A missing id extra yields 0, so notification 0 is the one cancelled.
			int id = intent.getIntExtra("notification_request_id", 0);
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(id);

			Toast.makeText(
					context.getApplicationContext(),
					"用户刚刚点击了消息的:『"
							+ intent.getStringExtra("KEY_PRESSED_ACTION")
							+ "』Button", Toast.LENGTH_LONG).show();
		} else if (action.equals("android.mpushservice.action.media.CLICK")) {
			intent.getStringExtra("message_string");
		}
	}
}
