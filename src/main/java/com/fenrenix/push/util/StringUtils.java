package com.fenrenix.push.util;

import java.util.Collection;
import java.util.Map;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(Object obj) {
		if (obj instanceof String) {
			return isEmpty((String) obj);
		}
		return obj == null;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * null或0视为空(未配置的meta-data整型值为0)
	 */
	public static boolean isEmpty(Integer value) {
		return value == null || value.intValue() == 0;
	}
}
