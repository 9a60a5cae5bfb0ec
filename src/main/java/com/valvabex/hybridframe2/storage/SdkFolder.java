/*
 * Names the SDK's fixed folder under the Apps directory and tests whether a path passes through
 * it.
 */
package com.valvabex.hybridframe2.storage;

import android.content.Context;

import java.io.File;

public class SdkFolder {
    static File getSdkDir(Context context) {
        return new File(FileManager.getAppsDir(context), getFolderName());
    }

    public static boolean isSdkPath(String filePath) {
        return filePath.contains("/" + getFolderName() + "/");
    }

    public static String getFolderName() {
        return "C9999999";
    }
}
