package com.fenrenix.push.control;

import com.fenrenix.push.util.StringUtils;

public class PushTagEntry {
	
	public String name;

	public int count;
	
	public boolean isValid() {
		return !StringUtils.isEmpty(name) && count != 0;
	}

	@Override
	public String toString() {
		return String.format("%s:%d", name, count);
	}
	
}
