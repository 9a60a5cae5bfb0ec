package com.fenrenix.push.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK的持久化键值存储(SQLite)
 */
public class KeyValueStore {

	private static final String TABLE = "mpush_kv";

	private static final String DB_NAME = "mpush_store.db";

	private static String dbPath;

	private static SQLiteOpenHelper helper;

	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String path = app.getDatabasePath(DB_NAME).getPath();
		if (helper == null || !path.equals(dbPath)) {
			if (helper != null) {
				helper.close();
			}
			dbPath = path;
			helper = new StoreHelper(app);
		}
	}

	private static SQLiteDatabase db() {
		if (helper == null) {
			throw new IllegalStateException("KeyValueStore is not initialized");
		}
		return helper.getWritableDatabase();
	}

	public static synchronized String get(String key) {
		Cursor cursor = db().query(TABLE, new String[]{"v"}, "k = ?", new String[]{key}, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static String getString(String key) {
		return get(key);
	}

	public static synchronized void put(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("k", key);
		values.put("v", value);
		db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public static synchronized void remove(String key) {
		db().delete(TABLE, "k = ?", new String[]{key});
	}

	/**
	 * 值等于value的所有key
	 */
	public static synchronized List<String> getKeysByValue(String value) {
		return column("k", "v = ?", value);
	}

	/**
	 * key下保存的所有值
	 */
	public static synchronized List<String> getList(String key) {
		return column("v", "k = ?", key);
	}

	/**
	 * 按SQL LIKE模式查询key，如 "local-push%"
	 */
	public static synchronized List<String> queryKeys(String likePattern) {
		return column("k", "k LIKE ?", likePattern);
	}

	private static List<String> column(String column, String where, String arg) {
		List<String> result = new ArrayList<String>();
		Cursor cursor = db().query(TABLE, new String[]{column}, where, new String[]{arg}, null, null, null);
		try {
			while (cursor.moveToNext()) {
				result.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	private static final class StoreHelper extends SQLiteOpenHelper {

		StoreHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (k TEXT PRIMARY KEY, v TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
