package com.garnonia.caiku.common.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具类：在后台线程解压，结果回调到主线程
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    public interface UnzipListener {
        void onStart();

        void onFailed(String errMsg, Throwable t);

        void onSuccess(String destPath);
    }

    private ZipUtil() {
    }

    /**
     * 异步解压zip流到目标目录（已存在的同名文件被覆盖），完成后关闭输入流
     */
    public static void asyncUnzip(final InputStream zip, final String destDir, final UnzipListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    unzip(zip, destDir);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(destDir);
                        }
                    });
                } catch (final Exception e) {
                    SimpleLogUtil.e(TAG, "Failed to unzip to " + destDir, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed("解压失败: " + e.getMessage(), e);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private static void unzip(InputStream zip, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("Can't create directory " + destDir);
        }
        String destPath = dest.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(zip);
        try {
            byte[] buffer = new byte[8192];
            boolean empty = true;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                empty = false;
                File file = new File(dest, entry.getName());
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("Illegal zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
            if (empty) {
                throw new IOException("Not a zip file or empty.");
            }
        } finally {
            zis.close();
        }
    }
}
