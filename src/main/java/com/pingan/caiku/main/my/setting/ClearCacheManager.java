/*
 * Deletes a fixed list of cache locations on the device. The constructor gathers four paths: the
 * app download folder, the photo folder, the common cache folder and one Android cache directory.
 * clearCache then deletes each path in turn.
 */
package com.pingan.caiku.main.my.setting;

import android.content.Context;
import android.os.Environment;

import com.garnonia.caiku.common.app.CaikuManager;
import com.garnonia.caiku.common.util.FileUtil;
import com.pingan.caiku.common.app.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 缓存清理管理类
 */

public class ClearCacheManager {

    private List<String> mCacheListPath = new ArrayList<String>();

    public ClearCacheManager(Context context) {
        mCacheListPath.add(Config.APP_DOWN_PATH);
        mCacheListPath.add(Config.PHOTO_DIR);
        mCacheListPath.add(CaikuManager.get().getCacheDirPath());
        // The internal cache directory is used only when the SD card check fails and external
        // storage is removable. In every other case the external cache directory is added.
        if (!FileUtil.checkSDCard() && Environment.isExternalStorageRemovable()) {
            mCacheListPath.add(context.getCacheDir().getPath());
        } else {
            mCacheListPath.add(context.getExternalCacheDir().getPath());
        }
    }

    public void clearCache() {
        // Locks on the class object, not the instance, so deletions started from separate
        // ClearCacheManager instances never run at the same time.
        synchronized (ClearCacheManager.class) {
            for (String f : mCacheListPath) {
                FileUtil.deleteFileOrDirectory(f);
            }
        }
    }
}
