package com.valvabex.common.util;

import com.valvabex.hybridframe.util.Logger;
import com.valvabex.pluginboard.portals.SdkContext;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 插件包文件工具：写入下载流、解压7z插件包
 */
public class FileUtils {

    /**
     * 把输入流写入文件（覆盖），写完关闭输入流
     */
    public static void write(File file, InputStream in) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("create directory failed: " + parent);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * 解压7z插件包到目录。包名可以是绝对路径；否则先找 Cordova根目录下 Download/ 中已下载的包，再找APK assets中的预置包。
     *
     * @param name      包名，如 "B0000014.7z"、"cordova.7z"
     * @param targetDir 目标目录
     */
    public static void extract(String name, File targetDir) throws IOException {
        byte[] data = readArchive(name);
        SevenZFile archive = new SevenZFile(new SeekableInMemoryByteChannel(data));
        try {
            String root = targetDir.getCanonicalPath() + File.separator;
            SevenZArchiveEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = archive.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry in " + name + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.mkdirs() && !out.isDirectory()) {
                        throw new IOException("create directory failed: " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                if (!parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
                    throw new IOException("create directory failed: " + parent);
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int count;
                    while ((count = archive.read(buffer)) > 0) {
                        os.write(buffer, 0, count);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            archive.close();
        }
        Logger.info("FileUtils", "extracted " + name + " to " + targetDir);
    }

    private static byte[] readArchive(String name) throws IOException {
        File file = new File(name);
        if (!file.isAbsolute()) {
            Object root = SdkContext.getInstance().get(SdkContext.KEY_CORDOVA_ROOT);
            file = root instanceof File ? new File(new File((File) root, "Download"), name) : null;
        }
        if (file != null && file.isFile()) {
            return org.apache.commons.io.FileUtils.readFileToByteArray(file);
        }
        InputStream in = SdkContext.getInstance().getApplication().getAssets().open(name);
        try {
            return org.apache.commons.io.IOUtils.toByteArray(in);
        } finally {
            in.close();
        }
    }
}
