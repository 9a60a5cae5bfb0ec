/*
 * Background thread that prepares the storage root for the hybrid app manager and, only in the PRD
 * environment, installs preset plugin packages listed in an asset file. After that it calls for
 * update checks and resets PluginBridge. The root is the external app files directory when storage
 * is mounted, the directory exists, it has more than 100 MiB free and a test write succeeds.
 * Otherwise it is the internal files directory. Inside it sit an HF-Support folder with a .nomedia
 * marker and a subfolder named by the app model.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.pluginboard.plugin.PluginPackageParser;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;

import org.apache.commons.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PreloadThread extends Thread {
    /**
     * Set to null at the end of run, so a second run on the same instance would find no context.
     */
    private Context context;

    PreloadThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // 准备文件夹
        prepareCacheDirectory(context);
        // Preset packages are installed only in Env.PRD; other environments go straight to the
        // update check.
        if (ConfigManager.getInstance().getAppEnv() == Env.PRD) {

            for (String pkg : readPreloadList()) {
                PluginPackageParser parser = PluginPackageParser.parse(context, pkg); // parsed config file
                if (parser == null) {
                    Logger.warn("Zygote", "不能安装预置包，因为解析config文件失败");
                    continue;
                }
                // IDs starting with "RN" go to PluginBridge.handleResult and all others to
                // HybridAppManager.installIfNeeded; a package whose config fails to parse is
                // skipped with a warning.
                if (pkg.startsWith("RN")) {
                    PluginBridge.handleResult(parser);
                } else {
                    HybridAppManager.installIfNeeded(parser);
                }
            }

        }
        HybridAppManager.checkUpdates();
        PluginBridge.reset();
        context = null;
    }

    /**
     * Reads only the first line of the pafPlugins.txt asset and splits it on ";", so "A;B;C" gives
     * three IDs. A missing asset, or an empty file where readLine returns null and split throws,
     * is caught and yields an empty list. The list from Arrays.asList is fixed-size.
     */
    private List<String> readPreloadList() {
        List<String> list;
        try {
            InputStream inputStream = context.getAssets().open("pafPlugins.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            String[] ids = line.split(";");
            reader.close();
            inputStream.close();
            //将数组转换为list
            list = Arrays.asList(ids);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * A failure to create .nomedia is printed and otherwise ignored. The app-model subfolder is
     * set as the HybridAppManager root before it is passed to PluginBridge.deleteFile.
     */
    private static void prepareCacheDirectory(Context context) {
        ConfigManager configManager = ConfigManager.getInstance();
        final File dir = getStorageDirectory(context, "HF-Support");
        // .nomedia keeps the directory out of the Gallery.
        File noMediaFile = new File(dir, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String setupModel = configManager.getAppModel();
        File targetDir = new File(dir, setupModel);
        HybridAppManager.initRoot(targetDir);

        PluginBridge.deleteFile(targetDir);
    }

    /**
     * Tries the external files directory only when the storage state is MEDIA_MOUNTED. Any
     * exception along the way leaves dir null, which falls back to internal storage.
     */
    private static File getStorageDirectory(Context context, String name) {
        String externalStorageState = null;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            try {
                dir = context.getExternalFilesDir(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (dir == null || !dir.exists()// whether it exists
                || !hasEnoughSpace(dir)// whether space is adequate
                || !canWriteFiles(dir)) {// whether you can write files
            dir = context.getFilesDir();
        }

        File fileDir = new File(dir, name);

        // If mkdirs fails but the path is already a directory, nothing is logged. The File is
        // returned in either case.
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                if (!fileDir.isDirectory()) {
                    Log.e("Zygote", "Directory not created");
                }
            }
        }
        return fileDir;
    }

    private static boolean hasEnoughSpace(File dir) {
        boolean enough = true;
        // If StatFs throws, enough stays true, so the space check passes.
        try {
            StatFs fs = new StatFs(dir.getPath());
            // Casting to long before multiplying keeps large sizes from overflowing int. The limit
            // is 100 * 1024 * 1024 = 104857600 bytes, and exactly that amount counts as not
            // enough.
            long availableExternalMemorySize = (long) fs.getBlockSize() * fs.getAvailableBlocks();
            Log.d("Zygote", "getAvailableExternalMemorySize " + availableExternalMemorySize);
            if (availableExternalMemorySize <= 100 * 1024 * 1024) {
                enough = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enough;
    }

    /**
     * Only for whether we have permission to write files
     */
    private static boolean canWriteFiles(File dir) {
        // The same test file is overwritten on every call and is not deleted afterwards.
        File testFile = new File(dir, "testFile");
        boolean canWrite = true;
        try {
            // A failure on either the write or the read-back gives false.
            FileUtils.writeStringToFile(testFile, "This is a test file!", "utf-8");
            FileUtils.readFileToString(testFile, "utf-8");

        } catch (IOException e) {
            e.printStackTrace();
            canWrite = false;
        }
        return canWrite;
    }
}
