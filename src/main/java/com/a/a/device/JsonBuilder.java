package com.a.a.device;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.brirolin.sdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class JsonBuilder {

	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<Object> values = new ArrayList<Object>();
	private HashMap<Integer, String> keyIndex = new HashMap<Integer, String>();
	private HashMap<Integer, Object> valueIndex = new HashMap<Integer, Object>();

	public void put(String name, Object value) {
		keys.add(name);
		values.add(value);
	}

	// key and value are joined by 0x02, entries are separated by 0x01
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		String tempValue = "";
		int tempIntValue = 0;
		long tempLongValue = 0;

		for (int i = 0; i < keys.size(); i++) {
			keyIndex.put(i, keys.get(i));
			valueIndex.put(i, values.get(i));
		}
		Iterator<Map.Entry<Integer, String>> kIt = keyIndex.entrySet().iterator();
		Iterator<Map.Entry<Integer, Object>> vIt = valueIndex.entrySet().iterator();

		while (kIt.hasNext()) {
			Map.Entry<Integer, String> kEntry = kIt.next();
			Map.Entry<Integer, Object> vEntry = vIt.next();

			if (vEntry.getValue() instanceof String) {
				tempValue = String.valueOf(vEntry.getValue());
				if (!TextUtils.isEmpty(tempValue)) {
					sb.append(kEntry.getValue().toString());
					sb.append("\u0002");
					sb.append(tempValue);
					sb.append("\u0001");
				}
			} else if (vEntry.getValue() instanceof Integer) {
				tempIntValue = Integer.parseInt(String.valueOf(vEntry.getValue()));
				sb.append(kEntry.getValue().toString());
				sb.append("\u0002");
				sb.append(tempIntValue);
				sb.append("\u0001");
			} else if (vEntry.getValue() instanceof Long) {
				tempLongValue = Long.parseLong(String.valueOf(vEntry.getValue()));
				sb.append(kEntry.getValue().toString());
				sb.append("\u0002");
				sb.append(tempLongValue);
				sb.append("\u0001");
			} else {
				if (vEntry.getValue() != null) {
					Logger.warn("JsonOperation", "type error " + vEntry.getValue().getClass().getSimpleName());
				}
			}
		}

		if (!TextUtils.isEmpty(sb.toString())) {
			int len = sb.toString().length();
			sb.delete(len - 1, len);
		}

		Logger.debug("JsonOperation", sb.toString());
		return sb.toString();
	}
}
