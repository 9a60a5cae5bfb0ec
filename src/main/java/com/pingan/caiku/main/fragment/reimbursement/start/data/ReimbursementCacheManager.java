/*
 * Wraps one DiskCache behind a lazily created process-wide instance and stores reimbursement state
 * under two fixed keys, one for a local cache and one for a server draft. getReimbursementKey
 * chooses between the two keys from the draft flag.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.data;

import android.content.Context;

import com.garnonia.caiku.common.cache.DiskCache;

public class ReimbursementCacheManager {

    public static final String KEY_LAST_CACHE = "KEY_LAST_CACHE";
    public static final String KEY_LAST_DRAFT = "KEY_LAST_DRAFT";
    private static final String TAG = "ReimbursementCacheManager";

    private static volatile ReimbursementCacheManager mInstance = null;

    private DiskCache mDiskCache;

    /**
     * Double-checked locking on the class, with a volatile field, builds the instance once. The
     * first caller's Context creates the disk cache, and later Contexts are ignored.
     */
    public static ReimbursementCacheManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ReimbursementCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new ReimbursementCacheManager(context);
                }
            }
        }
        return mInstance;
    }

    private ReimbursementCacheManager(Context context) {
        mDiskCache = new DiskCache(context);
    }

    public synchronized boolean put(final String key, final Object object) {
        return mDiskCache.put(key, object);

    }

    public synchronized <T> T get(final String key) {
        return mDiskCache.get(key);
    }

    /**
     * Unlike put and get this is not synchronized, and it reports true whatever the disk cache
     * did.
     */
    public boolean remove(String key) {
        mDiskCache.remove(key);
        return true;
    }

    public String getReimbursementKey(boolean isServerDraft) {
        return isServerDraft ? KEY_LAST_DRAFT : KEY_LAST_CACHE;
    }
}
