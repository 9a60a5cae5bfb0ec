package com.garnonia.caiku.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * SD卡是否可用
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用在外部存储上的目录：/sdcard/Android/data/包名
     */
    public static String getAppExternalStorageDirectory(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android"
                + File.separator + "data" + File.separator + context.getPackageName();
    }

    /**
     * 删除文件或（递归）删除目录
     *
     * @return 删除成功或文件不存在时返回true
     */
    public static boolean deleteFileOrDirectory(String path) {
        if (Util.isNullOrEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
