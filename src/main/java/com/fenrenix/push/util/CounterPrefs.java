package com.fenrenix.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

/**
 * 计数器/设置项(SharedPreferences)，以及多应用共享文件(Download目录)的读取
 */
public class CounterPrefs {

	public static String TAG = "PAPush." + CounterPrefs.class.getSimpleName();

	private static SharedPreferences prefs;

	public static synchronized void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("mpush_counter_prefs", Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs() {
		if (prefs == null) {
			throw new IllegalStateException("CounterPrefs is not initialized");
		}
		return prefs;
	}

	/**
	 * 按默认值的类型读取
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defValue) {
		Object value = prefs().getAll().get(key);
		if (value == null) {
			return defValue;
		}
		if (defValue == null || defValue.getClass().isInstance(value)) {
			return (T) value;
		}
		if (defValue instanceof Long && value instanceof Number) {
			return (T) Long.valueOf(((Number) value).longValue());
		}
		if (defValue instanceof Integer && value instanceof Number) {
			return (T) Integer.valueOf(((Number) value).intValue());
		}
		if (defValue instanceof String) {
			return (T) String.valueOf(value);
		}
		return defValue;
	}

	public static String getString(String key) {
		return get(key, (String) null);
	}

	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	private static File sharedFile(String fileName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
	}

	/**
	 * 读取Download目录下的共享文件，不存在或出错时返回null
	 */
	public static String readSharedFile(Context context, String fileName) {
		File file = sharedFile(fileName);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			return new String(data, 0, off);
		} catch (Exception e) {
			Logger.warn(TAG, "read shared file err: " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 清除本网关对应的共享文件
	 */
	public static void clearSharedFile(Context context) {
		File file = sharedFile(PushUtil.getSharedFileName(context));
		if (file.exists() && !file.delete()) {
			Logger.warn(TAG, "clear shared file failed: " + file);
		}
	}
}
