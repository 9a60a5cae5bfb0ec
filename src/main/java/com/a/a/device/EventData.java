package com.a.a.device;

import java.util.HashMap;

public class EventData {
	
	String eventId;
	long beginTime;
	long endTime;
	String group;
	String appId;
	String appChannel;
	HashMap<String, String> params;
}
