/*
 * Stores objects in a DiskLruCache on disk using Java serialization, with the caller's key
 * replaced by its MD5 hash so that put, get and remove all reach the same entry. Each of the three
 * operations opens the cache in the directory from CaikuManager, does its single task, and closes
 * the cache in its finally block, so no handle is kept between calls. Any exception is logged and
 * turned into a false or null result instead of being thrown. The cache uses version 1, one value
 * per entry, and a 10 MB limit.
 */
package com.garnonia.caiku.common.cache;

import android.content.Context;

import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.common.util.MD5Util;
import com.garnonia.caiku.common.util.SimpleLogUtil;
import com.garnonia.caiku.common.util.Util;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 磁盘缓存工具类
 */
public class DiskCache implements ICache {
    private static final String TAG = "DiskCache";

    /**
     * The context is not used; the directory always comes from getCachePath.
     */
    public DiskCache(Context context) {

    }

    @Override
    public String getCachePath() {
        return CaikuManager.get().getCacheDirPath();
    }

    @Override
    public int getCacheVersion() {
        return 1;
    }

    @Override
    public int getMaxCacheSize() {
        // 10 * 1024 * 1024 = 10,485,760 bytes; DiskLruCache evicts least recently used entries
        // once the total size goes over this.
        return 10 * 1024 * 1024;
    }

    @Override
    public int getKeyOfValueCount() {
        // One value per entry, which is why put and get only use stream index 0.
        return 1;
    }

    @Override
    public boolean put(String key, Object value) {
        // A null or empty key returns false without opening the cache.
        if (Util.isNullOrEmpty(key)) {
            return false;
        }

        boolean isSuccess = false;
        OutputStream fop = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        DiskLruCache diskLruCache = null;
        try {
            diskLruCache = DiskLruCache.open(new File(getCachePath()), getCacheVersion(), getKeyOfValueCount(), getMaxCacheSize());
            DiskLruCache.Editor editor = diskLruCache.edit(MD5Util.MD5(key));
            fop = editor.newOutputStream(0);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The object is serialized into memory first and then copied to the entry stream; a
            // value that is not Serializable makes writeObject throw, and put returns false.
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            byteArrayOutputStream.writeTo(fop);
            // Commit publishes the entry, and flush writes the journal so the entry is still there
            // when the cache is opened again.
            editor.commit();
            diskLruCache.flush();
            SimpleLogUtil.d(TAG, "Cache disk finish, key: " + key);
            isSuccess = true;
        } catch (Exception e) {
            SimpleLogUtil.d(TAG, "Cache disk error, key: " + key, e);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception e) {
                    SimpleLogUtil.d(TAG, "", e);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    SimpleLogUtil.d(TAG, "", e);
                }
            }
            if (fop != null) {
                try {
                    fop.close();
                } catch (Exception e) {
                    SimpleLogUtil.d(TAG, "", e);
                }
            }
            // Runs after success or failure, so the cache is closed even when the write fails.
            closeCache(diskLruCache);
        }

        return isSuccess;
    }

    @Override
    public <T> T get(String key) {
        // Null covers three cases: an empty key, a missing entry, or a read or deserialization
        // error.
        T obj = null;
        if (Util.isNullOrEmpty(key)) {
            return obj;
        }

        InputStream is = null;
        ObjectInputStream objectOS = null;
        DiskLruCache diskLruCache = null;
        File directory = new File(getCachePath());
        try {
            diskLruCache = DiskLruCache.open(directory, getCacheVersion(), getKeyOfValueCount(), getMaxCacheSize());
            DiskLruCache.Snapshot snapShot = diskLruCache.get(MD5Util.MD5(key));
            if (snapShot != null) {
                is = snapShot.getInputStream(0);
                objectOS = new ObjectInputStream(is);
                // The cast is unchecked, so a type mismatch only shows up as a ClassCastException
                // where the caller assigns the result.
                obj = (T) objectOS.readObject();
            }
        } catch (Exception e) {
            SimpleLogUtil.d(TAG, "Failed to get cache, key: " + key, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    SimpleLogUtil.d(TAG, "", e);
                }
            }
            if (objectOS != null) {
                try {
                    objectOS.close();
                } catch (Exception e) {
                    SimpleLogUtil.d(TAG, "", e);
                }
            }
            closeCache(diskLruCache);
        }
        return obj;
    }

    @Override
    public boolean remove(String key) {
        DiskLruCache diskLruCache = null;
        boolean isSuccess = false;
        File directory = new File(getCachePath());
        try {
            diskLruCache = DiskLruCache.open(directory, getCacheVersion(), getKeyOfValueCount(), getMaxCacheSize());
            // Returns false when no entry exists for the hashed key.
            isSuccess = diskLruCache.remove(MD5Util.MD5(key));
        } catch (Exception e) {
            SimpleLogUtil.d(TAG, "Failed to remove cache, key: " + key, e);
        } finally {
            closeCache(diskLruCache);
        }
        return isSuccess;
    }

    /**
     * Accepts null because open may throw before the variable is assigned.
     */
    private void closeCache(DiskLruCache diskLruCache) {
        if (diskLruCache != null) {
            try {
                diskLruCache.close();
            } catch (Exception e) {
                SimpleLogUtil.d(TAG, "", e);
            }
        }
    }
}
