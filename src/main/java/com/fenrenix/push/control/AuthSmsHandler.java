package com.fenrenix.push.control;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.push.AuthSmsCallBack;

final class AuthSmsHandler extends Handler{
	
	final AuthSmsCallBack callback;
	
	AuthSmsHandler(AuthSmsCallBack callBack) {
		this.callback = callBack;
	}

	@Override
	public void handleMessage(Message msg) {  
		switch(msg.what){
		case 0:
			Object err = msg.obj;
			callback.callBack(err==null?null:new Exception(err.toString()), null);
			break;
		case 1:
			Object code = msg.obj;
			callback.callBack(null,code==null?null:code.toString());
			break;
		}
	}
	
}
