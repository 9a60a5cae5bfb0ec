package com.fenrenix.push.control;

import android.os.Message;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
class AuthSmsResponseCallback implements HttpCallback {
	final AuthSmsTask task;
	
	AuthSmsResponseCallback(AuthSmsTask task) {
		this.task = task;
	}

	@Override
	public void requestError(int errorCode, Exception exception) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = exception.getMessage();
		task.handler.sendMessage(msg);
		Logger.debug(PushManager2.TAG, exception.getMessage());
	}

	@Override
	public void requestSuccess(String content) {
		int what = 0;
		String text;
		try {
			JSONObject jo = JSONObjectInstrumentation.init(content);
			text = jo.optString("err");
			if(text.length()>0){
				what = 0;
			}else{
				text = jo.optString("code");
				what = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			text = e.getMessage();
		}
		Message msg = new Message();
		msg.what = what;
		msg.obj = text;
		task.handler.sendMessage(msg);
		Logger.info(PushManager2.TAG, "authSms success");
	}
}
