/*
 * Keeps PushClient's per-package do-not-disturb settings in step with broadcasts by editing the
 * noDisturbEntities map it shares with the PushClient passed in. A status broadcast flips the
 * enabled flag and a time broadcast overwrites the start and end times, both only for packages
 * already in the map. An init broadcast adds a package's entity only when none is stored, so
 * repeats are ignored.
 */
package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.entity.NoDisturbEntity;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.StringUtils;

/**
 * 免打扰接收器
 * 
 */
class NoDisturbReceiver extends BroadcastReceiver{
	
	final PushClient service;
	
	NoDisturbReceiver(PushClient service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(PushClient.TAG,"SocketClient中接收到广播Receiver");
		
		String action = null;
		if(intent!=null){
			action = intent.getAction();
		}else{
			return;
		}
		
		if(StringUtils.isEmpty(action)){
			return;
		}
		
		// 免打扰开关状态
		if("android.mpushservice.action.NO_DISTURB_STATUS".equals(action)){
			Logger.debug(PushClient.TAG,"接收到免打扰开关状态变化通知Receiver");
			String package_name = intent.getStringExtra("package_name");
			// A missing extra counts as false, so such a broadcast turns do-not-disturb off.
			boolean status = intent.getBooleanExtra("no_disturb_status", false);
			if(service.noDisturbEntities.containsKey(package_name)){
				NoDisturbEntity entity = (NoDisturbEntity) service.noDisturbEntities.get(package_name);
				entity.setEnabled(status);
			}
			
			Logger.debug(PushClient.TAG,"当前免打扰开关状态是:"+status);
		}else if ("android.mpushservice.action.NO_DISTURB_TIME".equals(action)) {// 免打扰时间
			Logger.debug(PushClient.TAG,"接收到免打扰时间值变化通知Receiver");
			String package_name = intent.getStringExtra("package_name");
			NoDisturbEntity entity = (NoDisturbEntity) intent.getSerializableExtra("no_disturb_value");
			if(service.noDisturbEntities.containsKey(package_name)){
				NoDisturbEntity old_entity = (NoDisturbEntity) service.noDisturbEntities.get(package_name);
				// Fields are copied into the stored entity instead of replacing it, so its enabled
				// flag and any references held elsewhere stay valid.
				old_entity.setStartHour(entity.getStartHour());
				old_entity.setStartMinute(entity.getStartMinute());
				old_entity.setEndHour(entity.getEndHour());
				old_entity.setEndMinute(entity.getEndMinute());
			}
		}else if ("android.mpushservice.action.NO_DISTURB_INIT".equals(action)) {// 免打扰广播发送值
			Logger.debug(PushClient.TAG,"");
			String package_name = intent.getStringExtra("package_name");
			NoDisturbEntity entity = (NoDisturbEntity) intent.getSerializableExtra("no_disturb_value");
			// An existing entry is never overwritten here; later changes arrive only through the
			// status and time broadcasts.
			if(!service.noDisturbEntities.containsKey(package_name)){
				service.noDisturbEntities.put(package_name, entity);
			}
		}
		
	}
}
