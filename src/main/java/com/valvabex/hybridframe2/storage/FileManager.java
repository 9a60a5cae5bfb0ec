package com.valvabex.hybridframe2.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.FrameworkInfo;
import com.valvabex.hybridframe2.plugin.PluginHolder;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.portals.SdkContext;

import java.io.File;
import java.io.IOException;

/**
 * FileManager: 管理文件路径
 * <pre>
 *     [SD storage]::[Internal storage]
 *
 *     # HF-Support   base dir(To be placed at [SD storage] or [Internal storage])
 *     # |
 *     # appModel
 *     # |
 *     # 20170406     version
 *     # |
 *     # Apps         apps
 *     #     \
 *     #     the plugin apps
 *
 * </pre>
 */
public class FileManager {

    /**
     * Static cache of the HF-Support folder; set on the first getRootDir call that reaches the
     * storage lookup and never reset, so later calls skip the mount, space and write checks.
     */
    private static File rootCache = null;

    public static File getRootDir(final Context context) {
        // A File stored in this SdkContext slot overrides the whole computed path; anything else
        // there is ignored.
        Object obj = SdkContext.getInstance().get(SdkContext.KEY_SLOT_D);
        if (obj != null && obj instanceof File) {
            return (File) obj;
        }

        File result;

        ConfigManager configManager = ConfigManager.getInstance();

        // Once cached, the path is rebuilt without creating directories; getAppsDir's mkdirs
        // creates any missing parents.
        if (rootCache != null) {
            File base = new File(rootCache, configManager.getAppModel());
            result = new File(base, FrameworkInfo.version);
        } else {

            rootCache = getStorageDir(context, "HF-Support");
            // .nomedia makes Android's media scanner skip the folder; a creation failure is only
            // printed.
            File file = new File(rootCache, ".nomedia");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            File base = new File(rootCache, configManager.getAppModel());
            result = new File(base, FrameworkInfo.version);
            if (!result.exists() && !base.mkdirs()) {
                if (!result.isDirectory()) {
                    Logger.e("PafFileManager", "create directory failed: " + result.getAbsolutePath());
                }
            }
        }

        return result;
    }

    /**
     * 获取插件目录
     *
     * @return 插件目录
     */
    public static File getAppsDir(Context context) {
        File appsDir = new File(getRootDir(context), "Apps");

        // mkdirs returns false when the folder already exists, so the isDirectory check keeps that
        // case from being logged as an error.
        if (!appsDir.exists() && !appsDir.mkdirs()) {
            if (!appsDir.isDirectory()) {
                Logger.e("PafFileManager", "create directory failed: " + appsDir.getAbsolutePath());
            }
        }

        return appsDir;
    }

    public static File getSdkDir(Context context) {
        return SdkFolder.getSdkDir(context);
    }

    /**
     * Returns a path inside the plugin's folder; only the folder is created, never the file
     * itself.
     */
    public static File getNamedDir(Context context, PluginHolder plugin, String fileName) {
        File pluginFile;

        String pluginDirName = joinKeys(plugin.pluginId, plugin.version);
        File pluginDir = new File(getAppsDir(context), pluginDirName);
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }

        pluginFile = new File(pluginDir, fileName);

        return pluginFile;
    }

    /**
     * Example: joinKeys("abc", "1.2") gives "abc_1.2", the per-plugin folder name.
     */
    public static String joinKeys(String first, String second) {
        return first + "_" + second;
    }

    /**
     * get file url of the plugin directory, which looks like 'file://xxx/yyy/.../'
     * @param context the context
     * @param plugin  the plugin
     * @return the url string
     */
    public static String getStorageDir(Context context, PluginHolder plugin) {
        String pluginDirName = joinKeys(plugin.pluginId, plugin.version);
        File pluginDir = new File(getAppsDir(context), pluginDirName);
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }

        // The trailing slash makes the URL name a directory that relative file names can be
        // appended to.
        return "file://" + pluginDir.getAbsolutePath() + "/";
    }

    /**
     * built a url for the file
     *
     * @param context the context
     * @param plugin the plugin
     * @param fileName file name inside the plugin directory
     * @return file url
     */
    public static String getFileUrl(Context context, PluginHolder plugin, String fileName) {
        String pluginDirName = joinKeys(plugin.pluginId, plugin.version);
        File pluginDir = new File(getAppsDir(context), pluginDirName);
        if (!pluginDir.exists()) {
            pluginDir.mkdirs();
        }

        // No trailing slash here; fileName is resolved against the plugin folder and need not
        // exist.
        return "file://" + new File(pluginDir, fileName).getAbsolutePath();
    }

    /**
     * get the plugin directory
     * @param plugin the plugin
     * @return the plugin directory file
     */
    public static File getPluginDir(Context context, PluginHolder plugin) {
        // Passes the version as the second key, giving the same <pluginId>_<version> folder as the
        // other plugin helpers.
        return getNamedDir(context, plugin.pluginId, plugin.version);
    }

    /**
     * get plugin directory
     *
     * @param pluginId   plugin id
     * @param pluginType plugin type
     * @return file for the directory
     */
    public static File getNamedDir(Context context, String pluginId, String pluginType) {
        File dir = new File(getAppsDir(context), pluginId + "_" + pluginType);

        if (!dir.exists() && !dir.mkdirs()) {
            if (!dir.isDirectory()) {
                Logger.e("PafFileManager", "create directory failed: " + dir.getAbsolutePath());
            }
        }

        return dir;
    }

    /**
     * Falls back to internal storage when the external dir is unavailable, missing, has 100 MB or
     * less free, or fails a test write. The null check comes first, so StatFs and the write test
     * never see a null path.
     */
    private static File getStorageDir(final Context context, final String folderName) {
        // try external memory if mounted
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                storageDir = context.getExternalFilesDir(null);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        // else try internal memory
        if (storageDir == null || !storageDir.exists() || !hasEnoughSpace(storageDir) || !isWritable(storageDir)) {
            storageDir = context.getFilesDir();
        }

        final File directory = new File(storageDir, folderName);
        if (!directory.mkdirs() && !directory.isDirectory()) {
            Log.e("PafFileManager", "Directory not created");
        }
        return directory;
    }

    /**
     * The threshold is 1024 * 1024 * 100 = 104,857,600 bytes and must be strictly exceeded.
     * Example: with 4096-byte blocks, more than 25,600 free blocks are needed.
     */
    private static boolean hasEnoughSpace(final File target) {
        final StatFs stat = new StatFs(target.getPath());
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        final long availableExternalMemorySize = blockSize * availableBlocks;
        Log.d("PafFileManager", "getAvailableExternalMemorySize " + availableExternalMemorySize);
        final int minSpace = 100;
        final boolean enoughSpace = availableExternalMemorySize > 1024 * 1024 * minSpace;

        return enoughSpace;
    }

    /**
     * Writes a file named testFile into the target and reads it back. readText catches its own
     * IOException, so only a failed write makes this return false; the test file is left in place.
     */
    private static boolean isWritable(final File target) {
        boolean can = true;
        final File testfile = new File(target, "testFile");
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(testfile, "This is a test file!", "utf-8");
            FileUtils.readText(testfile);
        } catch (final IOException e) {
            e.printStackTrace();
            can = false;
        }
        return can;
    }

    /**
     * EventRecorder.start uses this to decide whether to log at all; null means external storage
     * is not mounted.
     */
    public static File getExternalRoot() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }

        return null;
    }
}
