package com.fenrenix.push.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 应用的免打扰设置
 */
public class NoDisturbEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean enabled;

	private int startHour;

	private int startMinute;

	private int endHour;

	private int endMinute;

	public NoDisturbEntity(boolean enabled, HashMap<String, Integer> map) {
		this.enabled = enabled;
		if (map != null) {
			startHour = value(map, "no_disturb_start_hour");
			startMinute = value(map, "no_disturb_start_minute");
			endHour = value(map, "no_disturb_end_hour");
			endMinute = value(map, "no_disturb_end_minute");
		}
	}

	private static int value(HashMap<String, Integer> map, String key) {
		Integer v = map.get(key);
		return v == null ? 0 : v.intValue();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}
}
