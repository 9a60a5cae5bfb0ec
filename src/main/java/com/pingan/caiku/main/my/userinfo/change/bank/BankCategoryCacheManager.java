/*
 * Process-wide singleton that stores bank category data through a DiskCache under the two key
 * constants. getInstance uses double-checked locking on a volatile field. put and get are
 * synchronized on the instance, while remove is not.
 */
package com.pingan.caiku.main.my.userinfo.change.bank;

import android.content.Context;

import com.garnonia.caiku.common.cache.DiskCache;

public class BankCategoryCacheManager {
    public final static String KEY_BANK_CATEGORY_COUNT = "KEY_BANK_CATEGORY_COUNT";
    public final static String KEY_BANK_CATEGORY_LIST = "KEY_BANK_CATEGORY_LIST";
    private static final String TAG = "BankCategoryCacheManager";
    private static volatile BankCategoryCacheManager mInstance = null;
    private DiskCache mDiskCache;

    /**
     * Only the context of the first call builds the DiskCache; contexts passed in later calls are
     * ignored.
     */
    public static BankCategoryCacheManager getInstance(final Context context) {
        if (mInstance == null) {
            synchronized (BankCategoryCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new BankCategoryCacheManager(context);
                }
            }
        }
        return mInstance;
    }

    private BankCategoryCacheManager(final Context context) {
        mDiskCache = new DiskCache(context);
    }

    public synchronized boolean put(final String key, final Object object) {
        return mDiskCache.put(key, object);
    }

    public synchronized <T> T get(final String key) {
        return mDiskCache.<T>get(key);
    }

    /**
     * Returns true whatever the DiskCache remove did.
     */
    public boolean remove(final String key) {
        mDiskCache.remove(key);
        return true;
    }
}
