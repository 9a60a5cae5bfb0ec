package com.a.a.device;

import java.util.HashMap;
import java.util.Stack;
import java.util.UUID;

public class PageTracker {
	
	private String currentUrl; // the current page view name
	private String referrer;
	private Stack<String> eventIdStack = new Stack<String>();
	private HashMap<String, Object> pageParams = new HashMap<String, Object>();
	private HashMap<String, Object> eventParams = new HashMap<String, Object>();

	public String popEventId() {
		if (!eventIdStack.empty())
			return eventIdStack.pop();
		else
			return UUID.randomUUID().toString();
	}

	public void pushEventId(String eventId) {
		eventIdStack.push(eventId);
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public String getReferrer() {
		if (referrer == null)
			referrer = "";
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public HashMap<String, Object> getPageParams() {
		return pageParams;
	}

	public HashMap<String, Object> getEventParams() {
		return eventParams;
	}

	public void clearPage() {
		if (currentUrl != null)
			currentUrl = null;
		if (pageParams != null)
			pageParams.clear();
	}

	public void clearReferrer() {

		if (referrer != null)
			referrer = null;
	}

	public void clearEventParams() {
		if (eventParams != null)
			eventParams.clear();
	}

}
